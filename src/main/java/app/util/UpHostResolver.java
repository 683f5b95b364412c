/*
 * Switches the scheme in a host URL; null and empty input come back unchanged.
 */
package app.util;

import android.text.TextUtils;

public class UpHostResolver {
    public static String toHttp(String upHost) {
        if (TextUtils.isEmpty(upHost)) {
            return upHost;
        }
        // replace swaps every occurrence in the string, not only the prefix.
        return upHost.replace("https://", "http://");
    }

    public static String toHttps(String upHost) {
        if (TextUtils.isEmpty(upHost)) {
            return upHost;
        }
        return upHost.replace("http://", "https://");
    }
}
