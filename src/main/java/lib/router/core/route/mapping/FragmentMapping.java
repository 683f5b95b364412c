/*
 * Binds a route format to a fragment class and builds its extras. Matching compares host and path
 * through RouteUri. queryExtras is package-private so that ActivityMapping applies the same extras
 * rules.
 */
package lib.router.core.route.mapping;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * A route format (e.g. "http://home/FragmentFeedback") bound to the fragment it shows.
 */
public class FragmentMapping {
    private final String format;
    private final Class<? extends Fragment> fragment;
    private final ExtraTypes extraTypes;

    public FragmentMapping(String format, Class<? extends Fragment> fragment, ExtraTypes extraTypes) {
        this.format = format;
        this.fragment = fragment;
        this.extraTypes = extraTypes;
    }

    public boolean matches(RouteUri routeUri) {
        return routeUri.matches(format);
    }

    public Class<? extends Fragment> getFragment() {
        return fragment;
    }

    public String getFormat() {
        return format;
    }

    public Bundle getExtras(Uri uri) {
        return queryExtras(uri);
    }

    /** The uri's query parameters as String extras. */
    static Bundle queryExtras(Uri uri) {
        Bundle extras = new Bundle();
        // Opaque uris such as "mailto:a@b" have no readable query, and the query calls throw on
        // them, so such a uri gets an empty Bundle.
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                // A name given twice keeps its first value, so "?id=7&id=8" puts "7".
                extras.putString(name, uri.getQueryParameter(name));
            }
        }
        return extras;
    }
}
