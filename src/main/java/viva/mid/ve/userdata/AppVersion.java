/*
 * Reads the app's own version name and version code from the package manager and keeps each one in
 * a static field, so later calls skip the lookup.
 */
package viva.mid.ve.userdata;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

/**
 * 应用版本信息工具。
 *
 * - 获取 [versionName] 与 [versionCode]，并缓存结果；
 * - 提供安全的默认值（"0"/0）。
 */

public class AppVersion {
    private static String cachedVersionName = "";
    private static int cachedVersionCode = 0;

    /**
     * A non-empty cached name is returned as is. A lookup that throws leaves "0", which is cached,
     * so later calls keep returning "0". A null or empty name returns "0" without caching, so it
     * is looked up again on the next call.
     */
    public static String getVersionName(Context context) {
        if (!TextUtils.isEmpty(cachedVersionName)) {
            return cachedVersionName;
        }

        String versionName = "0";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "0";
            }
        } catch (Exception e) {
        }

        cachedVersionName = versionName;
        return versionName;
    }

    /**
     * Only a positive code counts as cached, so a failed lookup that leaves 0 is retried on the
     * next call.
     */
    public static int getVersionCode(Context context) {
        if (cachedVersionCode > 0) {
            return cachedVersionCode;
        }

        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
        }

        cachedVersionCode = versionCode;
        return versionCode;
    }
}
