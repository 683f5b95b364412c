/*
 * Reduces a uri to host plus path and compares formats in that same form, so scheme, query and
 * fragment never affect a match.
 */
package lib.router.core.route.mapping;

import android.net.Uri;
import android.text.TextUtils;

/**
 * The part of a route uri that decides the target: host and path ("http://home/MainActivity" is
 * "home/MainActivity"). Query parameters are extras, not part of the route.
 */
public class RouteUri {
    private final String route;

    private RouteUri(String route) {
        this.route = route;
    }

    public static RouteUri parse(Uri uri) {
        String host = uri.getHost() == null ? "" : uri.getHost();
        String path = uri.getPath() == null ? "" : uri.getPath();
        return new RouteUri(host + path);
    }

    boolean matches(String format) {
        return !TextUtils.isEmpty(format) && route.equals(parse(Uri.parse(format)).route);
    }
}
