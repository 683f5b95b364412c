/*
 * A started, unbound service that either keeps a floating button window attached or opens
 * ToolBoxActivity and then stops. Companion.start passes the choice in the floating extra. The
 * button window is created at most once per service instance and is detached in onDestroy.
 */
package com.selterel.veldatro.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.selterel.veldatro.page.ToolBoxActivity;
import com.selterel.veldatro.view.FloatingButtonWindow;

/**
 * Runs the debug tool box: in floating mode it shows the draggable button that opens the box,
 * otherwise it opens the box at once.
 */
public class MastBoxService extends Service {
    public static final String EXTRA_FLOATING = "floating";
    public static final Companion Companion = new Companion();

    private FloatingButtonWindow floatingButton;

    public static final class Companion {
        private Companion() {
        }

        public void start(Context context, boolean floating) {
            context.startService(new Intent(context, MastBoxService.class).putExtra(EXTRA_FLOATING, floating));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing extra counts as floating.
        boolean floating = intent == null || intent.getBooleanExtra(EXTRA_FLOATING, true);
        if (floating) {
            // The window is reused and attached only when it is detached, so repeated floating
            // starts never add a second button.
            if (floatingButton == null) {
                floatingButton = new FloatingButtonWindow(this);
            }
            if (!floatingButton.isAttached()) {
                floatingButton.attach();
            }
        } else {
            startActivity(new Intent(this, ToolBoxActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            // stopSelf with this startId stops the service only if no later start has arrived, so
            // a floating start that came afterwards keeps it running.
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (floatingButton != null && floatingButton.isAttached()) {
            floatingButton.detach();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
