/*
 * A URI open runs through open. The application's callback may intercept it, doOpen resolves and
 * starts the activity, and the callback then hears of success, failure or an exception. doOpen
 * tries the shared static mapping list, which every registration re-sorts by format in descending
 * order, before it tries the route tree.
 */
package com.dordeno.dorritro.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import lib.router.core.route.mapping.ActivityMapping;
import lib.router.core.route.mapping.CallbackProvider;
import lib.router.core.route.mapping.RouteUri;
import lib.router.core.route.mapping.RouterCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Routes URIs (e.g. "http://home/MainActivity") to activities: first the mappings registered
 * through AbsRouterMap, then the ACTIVITY leaves of the route tree (@RouteNode scheme).
 */
public class FineRouter {

    /**
     * Shared by all callers and kept sorted by sort after each registration; doOpen takes the
     * first mapping that matches.
     */
    private static List<ActivityMapping> mappings = new ArrayList<ActivityMapping>();

    /**
     * Extra key under which the started activity receives the full URI it was opened with.
     */
    public static String KEY_RAW_URL = "com.dordeno.dorritro.router.KeyRawUrl";

    public static boolean open(Context context, String strUri, Intent intentExtras) {
        // A request code of -1 means a plain start.
        return open(context, strUri, -1, intentExtras);
    }

    /**
     * A request code of 0 or more starts for a result, which needs an Activity context.
     */
    public static boolean open(Context context, String strUri, int requestCode, Intent intentExtras) {
        Uri uri = Uri.parse(strUri);
        // A callback exists only when the application object implements CallbackProvider;
        // otherwise every callback step is skipped.
        RouterCallback callback = getGlobalCallback(context);
        if (callback != null && callback.onIntercept(context, uri)) {
            // An intercepted URI returns false, and onNotOpened is not called.
            return false;
        }
        boolean opened = false;
        try {
            // Any throwable is reported to onException and leaves opened false, so onNotOpened
            // follows. This includes the one doOpen throws for a result request from a
            // non-activity context.
            opened = doOpen(context, uri, requestCode, intentExtras);
        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onException(context, uri, e);
            }
        }
        if (callback != null) {
            if (opened) {
                callback.onOpened(context, uri);
            } else {
                callback.onNotOpened(context, uri);
            }
        }
        return opened;
    }

    public static boolean openForResult(Activity from, String strUri, int requestCode, Intent intentExtras) {
        // The Activity parameter means doOpen's context check always passes.
        return open(from, strUri, requestCode, intentExtras);
    }

    private static RouterCallback getGlobalCallback(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (applicationContext instanceof CallbackProvider) {
            return ((CallbackProvider) applicationContext).getCallback();
        }
        return null;
    }

    private static boolean doOpen(Context from, Uri uri, int requestCode, Intent oldIntent) {
        RouteUri routeUri = RouteUri.parse(uri);
        ActivityMapping mapping = null;
        for (ActivityMapping item : mappings) {
            if (item.matches(routeUri)) {
                mapping = item;
                break;
            }
        }
        if (mapping == null) {
            Class<? extends Activity> leaf = AdvanceRouterMapXML.getBundleRoot().findActivity(uri.getHost() + uri.getPath());
            if (leaf == null) {
                return false;
            }
            // Wraps the found class in a mapping keyed by the full URI, with the last two
            // arguments null.
            mapping = new ActivityMapping(uri.toString(), leaf, null, null);
        }
        Class<? extends Activity> target = mapping.getActivity();
        // A matching mapping with no target class counts as opened without starting anything.
        if (target == null) {
            return true;
        }
        // Copying the given intent carries over its extras and flags and leaves the caller's
        // object unchanged.
        Intent intent = oldIntent != null ? new Intent(oldIntent) : new Intent();
        intent.setClass(from, target);
        intent.putExtras(mapping.getExtras(uri));
        // Put after the mapping's extras, so it wins over an extra with the same name.
        intent.putExtra(KEY_RAW_URL, uri.toString());
        if (!(from instanceof Activity)) {
            // A start from a context that is not an Activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (requestCode >= 0) {
            if (!(from instanceof Activity)) {
                throw new RuntimeException("can not startActivityForResult context " + from);
            }
            ((Activity) from).startActivityForResult(intent, requestCode);
        } else {
            from.startActivity(intent);
        }
        return true;
    }

    public static void registerFineRouterMap(List<ActivityMapping> subMappings) {
        if (subMappings == null || subMappings.isEmpty()) {
            return;
        }
        // Every registration re-sorts the whole list, so only mappings with equal formats keep
        // their insertion order.
        mappings.addAll(subMappings);
        sort();
    }

    public static void registerFineRouterMap(ActivityMapping subMapping) {
        mappings.add(subMapping);
        sort();
    }

    /**
     * Sorts by format string, descending, as VivaFragmentRouter does.
     */
    private static void sort() {
        Collections.sort(mappings, new Comparator<ActivityMapping>() {
            @Override
            public int compare(ActivityMapping lhs, ActivityMapping rhs) {
                // Negating the comparison sorts in descending order. For example, "home/a/b" comes
                // before "home/a", so a longer format that shares a prefix is tried first.
                return lhs.getFormat().compareTo(rhs.getFormat()) * -1;
            }
        });
    }
}
