/*
 * start registers one receiver for both actions, and stop unregisters it. start does nothing with
 * a null context or while a receiver is registered, and stop does nothing before start.
 */
package com.dordeno.jallarix.systemevent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

/**
 * Sends MSG_SCREEN_OFF (10000) to the handler when the screen turns off and MSG_USER_PRESENT
 * (10001) when the user unlocks it.
 */
public class ScreenLockUnlockMonitor {
    public static final int MSG_SCREEN_OFF = 10000;
    public static final int MSG_USER_PRESENT = 10001;

    private final Context context;
    private Handler handler;
    private BroadcastReceiver receiver;

    public ScreenLockUnlockMonitor(Context context) {
        this.context = context;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void start() {
        if (context == null || receiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // With no handler set, the event is dropped. The handler is read on each
                // broadcast, so it can be set at any time.
                if (handler == null) {
                    return;
                }
                // Each of the two actions maps to its own message id. Any other action sends
                // nothing.
                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    handler.sendEmptyMessage(MSG_SCREEN_OFF);
                } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                    handler.sendEmptyMessage(MSG_USER_PRESENT);
                }
            }
        };
        context.registerReceiver(receiver, filter);
    }

    public void stop() {
        if (context != null && receiver != null) {
            context.unregisterReceiver(receiver);
            // Nulling the receiver lets start register again.
            receiver = null;
        }
    }
}
