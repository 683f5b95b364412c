/*
 * start registers a receiver for the three media actions and turns each into its SDCardEvent for
 * java.util.Observable observers; stop unregisters it. start is ignored with a null context or
 * while a receiver is registered.
 */
package com.dordeno.jallarix.systemevent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Observable;

/**
 * Notifies observers with an SDCardEvent when external storage is mounted, ejected or unmounted.
 */
public class StorageMonitor extends Observable {

    public enum SDCardEvent {
        MOUNTED, EJECT, UNMOUNTED
    }

    private final Context context;
    private BroadcastReceiver receiver;

    public StorageMonitor(Context context) {
        this.context = context;
    }

    public void start() {
        if (context == null || receiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // Media broadcasts carry a file data Uri, and a filter without a matching data scheme
        // would not match those intents.
        filter.addDataScheme("file");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                String action = intent.getAction();
                // Any other action leaves event null, and no observer is told.
                SDCardEvent event = null;
                if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
                    event = SDCardEvent.MOUNTED;
                } else if (Intent.ACTION_MEDIA_EJECT.equals(action)) {
                    event = SDCardEvent.EJECT;
                } else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
                    event = SDCardEvent.UNMOUNTED;
                }
                if (event != null) {
                    // Observable notifies only after setChanged, so each event needs both calls.
                    // Observers run on the thread that delivers the broadcast.
                    setChanged();
                    notifyObservers(event);
                }
            }
        };
        context.registerReceiver(receiver, filter);
    }

    public void stop() {
        if (context != null && receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
