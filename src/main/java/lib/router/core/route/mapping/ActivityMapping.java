/*
 * Binds a route format to an activity class. Matching compares only host and path through
 * RouteUri, and extras come from the uri's query through the shared FragmentMapping.queryExtras.
 */
package lib.router.core.route.mapping;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

/**
 * A route format (e.g. "http://home/MainActivity") bound to the activity it opens.
 */
public class ActivityMapping {
    private final String format;
    private final Class<? extends Activity> activity;
    private final RouterMethod method;
    private final ExtraTypes extraTypes;

    public ActivityMapping(String format, Class<? extends Activity> activity, RouterMethod method, ExtraTypes extraTypes) {
        this.format = format;
        this.activity = activity;
        this.method = method;
        this.extraTypes = extraTypes;
    }

    public boolean matches(RouteUri routeUri) {
        return routeUri.matches(format);
    }

    public Class<? extends Activity> getActivity() {
        return activity;
    }

    public String getFormat() {
        return format;
    }

    public Bundle getExtras(Uri uri) {
        // Every value arrives as a String, so "?id=7" gives the string "7".
        return FragmentMapping.queryExtras(uri);
    }
}
