/*
 * init reads the application meta-data and keeps the value in a static field. String.valueOf turns
 * a meta-data value that isn't a string, such as a number, into text.
 */
package lib.support.startup.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The install channel, read from the manifest meta-data "JallaRix_AppKey" (empty when absent).
 */
public class ChannelConfig {
    private static String channel = "";

    public static void init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("JallaRix_AppKey") != null) {
                channel = String.valueOf(info.metaData.get("JallaRix_AppKey"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package resets the value to empty, while a missing meta-data entry leaves
            // whatever an earlier call stored.
            channel = "";
        }
    }
}
