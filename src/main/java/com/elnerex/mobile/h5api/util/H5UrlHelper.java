/*
 * Parses page URLs and sorts them by scheme.
 */
package com.elnerex.mobile.h5api.util;

import android.net.Uri;
import android.text.TextUtils;

/** URL helpers of the container. */
public final class H5UrlHelper {

    private H5UrlHelper() {
    }

    /** @return the parsed URL, or null for an empty or unparsable one */
    public static Uri parseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            // Uri.parse does not validate its input, so a malformed URL usually comes back as a
            // Uri rather than null; the catch only covers unexpected failures.
            return Uri.parse(url);
        } catch (Exception e) {
            H5Log.e("H5UrlHelper", "parse " + url, e);
            return null;
        }
    }

    /** A URL is special when a web page can't show it (a scheme other than http, https or file). */
    public static boolean isSpecial(Uri uri) {
        String scheme = uri == null ? null : uri.getScheme();
        // The comparison ignores case, so "HTTPS" counts as ordinary. A URL without a scheme, such
        // as a relative path, is never special.
        return scheme != null && !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme) && !"file".equalsIgnoreCase(scheme);
    }
}
