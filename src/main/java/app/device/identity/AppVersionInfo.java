/*
 * Reads the app's own version code and name from the package manager once and keeps each in a
 * static field, so later calls return the stored value without a lookup.
 */
package app.device.identity;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 应用版本信息获取工具类
 *
 */
public class AppVersionInfo {

    private static long versionCode;
    private static String versionName;

    /**
     * 获取版本号
     */
    public static long getVersionCode(Context context) {
        // Zero also means not yet loaded, so a failed lookup is tried again on the next call.
        if (versionCode != 0) {
            return versionCode;
        }
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
            if (versionCode <= 0) {
                return 0;
            }
        } catch (Exception e) {
        }
        return versionCode;
    }

    /**
     * 获取版本名
     */
    public static String getVersionName(Context context) {
        if (versionName != null) {
            return versionName;
        }
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0).versionName;
            // An empty or missing name is returned as an empty string; a null name is not kept, so
            // the lookup repeats.
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
        }
        return versionName;
    }

}
