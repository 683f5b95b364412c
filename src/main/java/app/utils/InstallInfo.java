/*
 * Answers when a package was first installed, in milliseconds since the epoch as the
 * PackageManager reports it.
 */
package app.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Install times of a package, read from the PackageManager; 0 when the package is unknown.
 */
public final class InstallInfo {

    public static long getFirstInstallTime(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra package details; only firstInstallTime is read.
            return context.getPackageManager().getPackageInfo(packageName, 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }

    /**
     * The time the package was first installed, as getFirstInstallTime.
     */
    public static long getInstallTime(Context context, String packageName) {
        // Gives the same value as getFirstInstallTime, not the last update time.
        return getFirstInstallTime(context, packageName);
    }
}
