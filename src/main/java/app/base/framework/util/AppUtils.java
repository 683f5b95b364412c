/*
 * Answers whether the app's main process is in the foreground right now, by scanning the running
 * processes that ActivityManager reports.
 */
package app.base.framework.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Whether the app can handle a push itself: true while one of its processes is in the
 * foreground.
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static boolean isSupported(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        // A missing service or a null process list both count as not supported.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
