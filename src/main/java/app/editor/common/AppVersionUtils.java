/*
 * Reads the app's version name from the package manager once and keeps it in a static field, so
 * later calls return it without another lookup.
 */
package app.editor.common;

import android.content.Context;

import app.log.Logger;

public class AppVersionUtils {
    private static final String TAG = "ToolBaseUtil";

    private static String mStrVersionName = null;

    public static String getVersionName(Context pContext) {
        if (mStrVersionName != null) {
            return mStrVersionName;
        }
        try {
            mStrVersionName = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), 0).versionName;
            // A null name leaves the cache null and returns an empty string, so the next call
            // tries the lookup again; on an exception the message is only logged and the cached
            // value, possibly null, is returned.
            if (null == mStrVersionName || 0 >= mStrVersionName.length()) {
                return "";
            }
        } catch (Exception e) {
            Logger.info(TAG, "Exception:" + e.getMessage());
        }
        return mStrVersionName;
    }
}
