/*
 * Looks up a fragment class by its route string in a static concurrent map.
 */
package app.router;

import androidx.fragment.app.Fragment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Fragment routes held outside the route tree, keyed by route without "http://"
 * (e.g. "home/FragmentFeedback"). The route tree's own FRAGMENT leaves are found through
 * ModuleServiceV2.findFragment.
 */
public class FragmentRegistry {

    private static final Map<String, Class<? extends Fragment>> fragments = new ConcurrentHashMap<>();

    public static Class<? extends Fragment> findFragment(String uri) {
        // The null check is needed because ConcurrentHashMap.get(null) throws; an unknown route
        // also gives null.
        return uri == null ? null : fragments.get(uri);
    }
}
