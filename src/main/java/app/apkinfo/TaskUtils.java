/*
 * Detects whether this app's process runs at foreground importance and, if it does not, moves the
 * app's task to the front through ActivityManager.
 */
package app.apkinfo;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * @des 根据包名将app切换到前台
 */
public class TaskUtils {
    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am
                .getRunningAppProcesses();

        // A process counts only if it has foreground importance and its name equals this
        // application's own process name; foreground processes of other apps are skipped.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (appProcess.processName.equals(context.getApplicationInfo().processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 将应用从后台带到前台
     */
    public static void bringAppToFront(Context context) {
        // Checking first avoids reordering tasks while the app is already visible.
        if (isAppInForeground(context)) {
            return;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans at most 100 tasks and moves only the first one whose top activity belongs to this
        // package, with no extra move flags.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.topActivity.getPackageName().equals(context.getPackageName())) {
                am.moveTaskToFront(info.id, 0);
                return;
            }
        }
    }
}
