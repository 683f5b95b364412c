/*
 * start registers one receiver on the given context, and stop unregisters it. A second start is
 * ignored while a receiver is registered, and stop without start does nothing.
 */
package com.dordeno.jallarix.systemevent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;

/**
 * Sends MSG_AUDIO_BECOMING_NOISY (1001) to the handler when headphones are unplugged.
 */
public class MediaButtonMonitor {
    public static final int MSG_AUDIO_BECOMING_NOISY = 1001;

    private final Context context;
    private Handler handler;
    private BroadcastReceiver receiver;

    public MediaButtonMonitor(Context context) {
        this.context = context;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void start() {
        if (context == null || receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The handler is read on each broadcast, so setHandler may come before or after
                // start, and with a null handler the event is dropped.
                if (handler != null && AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                    handler.sendEmptyMessage(MSG_AUDIO_BECOMING_NOISY);
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
    }

    public void stop() {
        if (context != null && receiver != null) {
            context.unregisterReceiver(receiver);
            // Clearing the receiver lets start register again later.
            receiver = null;
        }
    }
}
