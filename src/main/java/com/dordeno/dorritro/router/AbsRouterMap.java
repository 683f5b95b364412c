/*
 * A static registry of activity and fragment route mappings that forwards each mapping to its
 * router as soon as it is added. Every add method stores the mapping in this class's own list and
 * also hands it to FineRouter or VivaFragmentRouter. register() forwards both whole lists again.
 * For fragments, the list-taking overload appends and re-sorts, so mappings already forwarded by
 * addFragmentRouter end up in the router's list a second time.
 */
package com.dordeno.dorritro.router;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import lib.router.core.route.mapping.ActivityMapping;
import lib.router.core.route.mapping.ExtraTypes;
import lib.router.core.route.mapping.FragmentMapping;
import lib.router.core.route.mapping.RouterMethod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AbsRouterMap {
    /**
     * Each list is wrapped with synchronizedList, and the add methods also synchronize on the
     * class. register() relies only on the wrapper.
     */
    private static List<ActivityMapping> activityMappings = Collections.synchronizedList(new ArrayList<ActivityMapping>());
    private static List<FragmentMapping> fragmentMappings = Collections.synchronizedList(new ArrayList<FragmentMapping>());

    public static synchronized void addActivityRouter(ActivityMapping activityMapping) {
        if (activityMappings == null) {
            activityMappings = new ArrayList<>();
        }
        activityMappings.add(activityMapping);
        // Forwarding here makes the route usable at once, without waiting for a later register()
        // call.
        FineRouter.registerFineRouterMap(activityMapping);
    }

    public static synchronized void addActivityRouter(String format, Class<? extends Activity> activity) {
        ExtraTypes extraTypes = new ExtraTypes();
        // This shorthand registers the route with no RouterMethod (null) and an empty ExtraTypes.
        ActivityMapping map = new ActivityMapping(format, activity, null, extraTypes);
        addActivityRouter(map);
    }

    public static synchronized void addActivityRouter(String format, Class<? extends Activity> activity, RouterMethod routerMethod, ExtraTypes extraTypes) {
        ActivityMapping map = new ActivityMapping(format, activity, routerMethod, extraTypes);
        addActivityRouter(map);
    }

    public static synchronized void addFragmentRouter(FragmentMapping fragmentMapping) {
        if (fragmentMappings == null) {
            fragmentMappings = new ArrayList<>();
        }
        fragmentMappings.add(fragmentMapping);
        VivaFragmentRouter.registerFineRouterMap(fragmentMapping);
    }

    public static synchronized void addFragmentRouter(String format, Class<? extends Fragment> fragment) {
        // The fragment shorthand passes null extra types to the mapping.
        FragmentMapping map = new FragmentMapping(format, fragment, null);
        addFragmentRouter(map);
    }

    public static void register() {
        // This passes the live static lists themselves, not copies, to both routers.
        FineRouter.registerFineRouterMap(activityMappings);
        VivaFragmentRouter.registerFineRouterMap(fragmentMappings);
    }
}
