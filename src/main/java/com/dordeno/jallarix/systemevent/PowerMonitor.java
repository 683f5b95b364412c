/*
 * Watches battery broadcasts and notifies Observable observers with the level as an Integer when a
 * discharging battery drops below LOW_BATTERY_LEVEL. The lowBattery flag latches the alert, so it
 * fires once until the level climbs back to the threshold while discharging or the battery reports
 * charging. start registers the receiver and stop unregisters it.
 */
package com.dordeno.jallarix.systemevent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.Observable;

public class PowerMonitor extends Observable {
    /**
     * The comparison is strict: level 14 alerts, but 15 does not.
     */
    public final static int LOW_BATTERY_LEVEL = 15;

    public Context context;
    public BroadcastReceiver receiver;
    private boolean registered = false;
    /**
     * Latch that stops repeated alerts while the level stays low.
     */
    public boolean lowBattery = false;

    public PowerMonitor(Context c) {
        context = c;
        receiver = null;
    }

    /**
     * 定义一个静态内部方法来调用
     **/
    public static void markChanged(PowerMonitor p) {
        p.setChanged();
    }

    private void register() {
        if (context == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);

        receiver = new BroadcastReceiver() {
            public void handleBatteryLevel(int status, int level) {

                if (BatteryManager.BATTERY_STATUS_DISCHARGING == status) {

                    // Example: discharging readings 16, 14, 13 notify once, at 14. A later reading
                    // of 15 resets the latch, so the next drop below 15 notifies again.
                    if (level < LOW_BATTERY_LEVEL && lowBattery == false) {
                        lowBattery = true;
                        markChanged(PowerMonitor.this);			// 电量低，播出报警
                        notifyObservers(level);
                    }
                    if (level >= LOW_BATTERY_LEVEL && lowBattery) {
                        lowBattery = false;
                    }
                } else if (BatteryManager.BATTERY_STATUS_CHARGING == status) {
                    lowBattery = false;
                }
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                    // If an extra is missing, the defaults are status 0, which matches neither
                    // branch, and level 100, which is above the threshold.
                    int status = intent.getIntExtra("status", 0);
                    int level = intent.getIntExtra("level", 100);

                    handleBatteryLevel(status, level);
                }
            }
        };
        // ACTION_BATTERY_CHANGED is sticky, so the current reading is delivered right after
        // registration and checked at once.
        context.registerReceiver(receiver, filter);
        registered = true;
    }

    private void unregister() {
        if (context == null || receiver == null) return;
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }

    public void stop() {
        unregister();
    }

    public void start() {
        register();
    }
}
