/*
 * Reads the app's version name, version code and manifest meta-data values from PackageManager.
 * Each lookup swallows exceptions and falls back to a default instead of throwing.
 */
package com.dordeno.jallarix.common.userbehaviorutils.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Utils {
    public static String getAppVersion(Context context) {
        // Returns "0" when the name lookup fails or gives a null or empty name.
        String version = "0";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (version == null || version.length() <= 0) {
                return "0";
            }
        } catch (Exception e) {
        }
        return version;
    }

    /**
     * Zero means not read yet, so a lookup that fails or yields 0 is tried again on the next call.
     */
    private static long cachedVersionCode = 0;

    public static long getAppVersionCode(Context context) {
        if (cachedVersionCode != 0) {
            return cachedVersionCode;
        }

        try {
            // versionCode is an int, widened to long here.
            cachedVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            if (cachedVersionCode <= 0) {
                return 0;
            }
        } catch (Exception e) {
        }

        return cachedVersionCode;
    }

    public static String getMetaDataValue(Context context, String key, String defaultValue) {
        Object value = null;
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                if (applicationInfo.metaData != null) {
                    // Bundle.get returns whatever type the manifest stored, so numbers and
                    // booleans come back as their String.valueOf text, such as "42" for an
                    // integer.
                    value = applicationInfo.metaData.get(key);
                }
            }
        } catch (Exception e) {

        }
        if (value == null) {
            return defaultValue;
        }
        return String.valueOf(value);
    }
}
