/*
 * Relaunches the app's launcher activity in a fresh task and then kills the current process.
 */
package com.selterel.tools.util;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import app.core.base.context.AppContext;

/**
 * Restarts the app: its launcher activity is started in a new task and this process ends.
 */
public final class AppRestarter {
    public static final AppRestarter INSTANCE = new AppRestarter();

    private AppRestarter() {
    }

    public void restart() {
        Context context = AppContext.getContext();
        // This is null when the package has no launch intent; the process is then killed without
        // any relaunch.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // NEW_TASK is required to start an activity from the application context; CLEAR_TASK
            // clears the activities already in that task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
        Process.killProcess(Process.myPid());
    }
}
