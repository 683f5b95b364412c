/*
 * Lookups over the route tree: a service object by its interface class name, a fragment or
 * activity class by its route scheme, and removal of a held service.
 */
package com.dordeno.dorritro.router.tree.root.api;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * The route tree: resolves a service interface, a lazy fragment route or an activity route to the
 * class that declares it with @RouteNode.
 */
public interface BundleRoot {

    Object findService(String apiName);

    void removeService(String apiName);

    Class<? extends Fragment> findLazyFragment(String scheme);

    Class<? extends Activity> findActivity(String scheme);
}
