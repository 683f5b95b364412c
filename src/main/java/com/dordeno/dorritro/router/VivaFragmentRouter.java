/*
 * Routes URIs to fragments by matching them against a static list of FragmentMapping formats. A
 * match is opened by starting SimpleFragmentActivity with the fragment's class name and extras.
 * Every public open and openForResult overload packs its arguments into an OpenParamBuilder and
 * calls the private open(OpenParamBuilder). That method checks inputs, lets the callback
 * intercept, runs doOpen, and then reports the outcome to the callback. Registration sorts the
 * list by format in descending order, and both findFragment and doOpen take the first mapping that
 * matches.
 */
package com.dordeno.dorritro.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.dordeno.dorritro.base.SimpleFragmentActivity;

import lib.router.core.route.mapping.ExtraTypes;
import lib.router.core.route.mapping.FragmentMapping;
import lib.router.core.route.mapping.RouteUri;
import lib.router.core.route.mapping.RouterCallback;
import lib.router.core.route.mapping.CallbackProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VivaFragmentRouter {

    /**
     * This is a plain ArrayList, and iteration order decides which mapping wins when several
     * match.
     */
    private static List<FragmentMapping> mappings = new ArrayList<FragmentMapping>();

    /**
     * This extra carries the original URI string to the launched activity.
     */
    public static String KEY_RAW_URL = "com.dordeno.dorritro.router.KeyRawUrl";

    public static Class<? extends Fragment> findFragment(Uri uri) {
        RouteUri routeUri = RouteUri.parse(uri);
        for (FragmentMapping item : mappings) {
            if (item.matches(routeUri)) {
                return item.getFragment();
            }
        }
        // Returns null when no mapping matches.
        return null;
    }

    public static boolean openForResult(Activity from, String uriStr, int requestCode) {
        return openForResult(from, Uri.parse(uriStr), requestCode);
    }

    public static boolean openForResult(Activity from, Uri uri, int requestCode) {
        // The global callback comes from an Application that implements CallbackProvider;
        // otherwise it is null. This runs before any null check, so from must be non-null.
        return openForResult(from, uri, requestCode, getGlobalCallback(from));
    }

    public static boolean openForResult(Activity from, String uriStr, int requestCode, RouterCallback callback) {
        return openForResult(from, Uri.parse(uriStr), requestCode, callback);
    }

    public static boolean openForResult(Activity from, Uri uri, int requestCode, RouterCallback callback) {
        return open(from, uri, requestCode, callback);
    }

    private static boolean open(Context from, Uri uri, int requestCode, RouterCallback callback) {
        return open(OpenParamBuilder.newInstance(from).setUri(uri).setCallback(callback).setRequestCode(requestCode));
    }

    public static boolean open(Context from, String url) {
        return open(from, Uri.parse(url));
    }

    public static boolean open(Context from, Uri uri) {
        return open(from, uri, getGlobalCallback(from));
    }

    public static boolean open(Context from, String url, RouterCallback callback) {
        return open(from, Uri.parse(url), callback);
    }

    public static boolean open(Context from, Uri uri, RouterCallback callback) {
        // A request code of -1 makes doOpen call startActivity instead of startActivityForResult.
        return open(from, uri, -1, callback);
    }

    public static boolean openFragment(Context context, String strUri, Intent intentExtras) {
        // A request code of -1 means "no result expected", so doOpen does a plain startActivity.
        return open(OpenParamBuilder.newInstance(context).setUrl(strUri).setIntent(intentExtras).setRequestCode(-1));
    }

    public static boolean open(Context context, String strUri, Intent intentExtras) {
        return open(OpenParamBuilder.newInstance(context).setUrl(strUri).setIntent(intentExtras).setRequestCode(-1));
    }


    public static boolean openForResult(Activity from, String strUri, int requestCode, Intent intentExtras) {
        return open(OpenParamBuilder.newInstance(from).setUri(Uri.parse(strUri)).setRequestCode(requestCode).setIntent(intentExtras));
    }

    @SafeVarargs
    public static boolean openWithExtras(Context context, String strUri, Pair<String, String>... extras) {
        Intent intentExtras = new Intent();
        if (extras.length > 0) {
            for (Pair<String, String> extra : extras) {
                // Values are strings, and a later pair with the same key overwrites an earlier
                // one.
                intentExtras.putExtra(extra.first, extra.second);
            }
        }
        return open(OpenParamBuilder.newInstance(context).setUrl(strUri).setIntent(intentExtras).setRequestCode(-1));
    }

    /**
     * @param strUri   打开 uri key (path),vaule Fragemnt
     * @param fragment 目标Fragment
     */
    public static void map(String strUri, Class<? extends Fragment> fragment, ExtraTypes extTypes) {
        // map() appends without sorting, so this entry keeps its position until the next
        // registerFineRouterMap call re-sorts the list.
        mappings.add(new FragmentMapping(strUri, fragment, extTypes));
    }

    /**
     * open(OpenParamBuilder) reads the context, uri, callback, requestCode and intent, but not
     * bundle. requestCode defaults to 0, and 0 counts as "result expected", so callers must set -1
     * for a plain start.
     */
    public static class OpenParamBuilder {
        public Uri uri;

        public RouterCallback callback;

        public Intent intent;

        public Bundle bundle;

        public int requestCode;

        public Context context;

        private OpenParamBuilder(Context context) {
            this.context = context;
        }

        public OpenParamBuilder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public OpenParamBuilder setUrl(String url) {
            this.uri = Uri.parse(url);
            return this;
        }

        public OpenParamBuilder setCallback(RouterCallback callback) {
            this.callback = callback;
            return this;
        }

        public OpenParamBuilder setIntent(Intent intent) {
            this.intent = intent;
            return this;
        }

        public OpenParamBuilder setBundle(Bundle bundle) {
            this.bundle = bundle;
            return this;
        }

        public OpenParamBuilder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Intent getIntent() {
            return intent;
        }

        public Context getContext() {
            return context;
        }

        public int getRequestCode() {
            return requestCode;
        }

        public Uri getUri() {
            return this.uri;
        }

        public RouterCallback getCallback() {
            return this.callback;
        }

        public Bundle getBundle() {
            return this.bundle;
        }

        public static OpenParamBuilder newInstance(Context context) {
            return new OpenParamBuilder(context);
        }
    }

    /**
     * Null context or null uri returns false before any callback runs. Interception also returns
     * false and skips onOpened and onNotOpened.
     */
    private static boolean open(OpenParamBuilder paramBuilder) {
        Context from = paramBuilder.getContext();
        if (from == null) {
            return false;
        }
        Uri uri = paramBuilder.getUri();
        if (uri == null) {
            return false;
        }
        RouterCallback callback = paramBuilder.getCallback();
        if (callback != null) {
            if (callback.onIntercept(paramBuilder.getContext(), paramBuilder.getUri())) {
                return false;
            }
        }
        boolean opened = false;
        try {
            opened = doOpen(paramBuilder.getContext(), paramBuilder.getUri(), paramBuilder.getRequestCode(), paramBuilder.getIntent());
        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onException(paramBuilder.getContext(), paramBuilder.getUri(), e);
            }
        }

        // After an exception, opened is still false, so the callback gets onException followed by
        // onNotOpened.
        if (callback != null) {
            if (opened) {
                callback.onOpened(paramBuilder.getContext(), paramBuilder.getUri());
            } else {
                callback.onNotOpened(paramBuilder.getContext(), paramBuilder.getUri());
            }
        }
        return opened;
    }

    private static RouterCallback getGlobalCallback(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (applicationContext instanceof CallbackProvider) {
            return ((CallbackProvider) applicationContext).getCallback();
        }
        return null;
    }

    private static boolean doOpen(Context from, Uri uri, int requestCode, Intent oldIntent) {
        initIfNeed();

        // The URI is parsed once and then tested against each mapping in list order.
        RouteUri routeUri = RouteUri.parse(uri);
        for (FragmentMapping item : mappings) {
            if (item.matches(routeUri)) {
                if (item.getFragment() == null) {
                    // A matching mapping with no fragment counts as opened, but no activity is
                    // started.
                    return true;
                }
                Intent intent = null;
                if (oldIntent != null) {
                    // Copying the caller's intent keeps its extras and flags, and setClass
                    // redirects it to the host activity.
                    intent = new Intent(oldIntent);
                    intent.setClass(from, SimpleFragmentActivity.class);
                } else {
                    intent = new Intent(from, SimpleFragmentActivity.class);
                }
                // Mapping extras derived from the URI are merged on top of the caller's extras,
                // and the raw URL is added next. The snapshot below therefore contains all three.
                intent.putExtras(item.getExtras(uri));
                intent.putExtra(KEY_RAW_URL, uri.toString());
                // The fragment is shown by its host activity, with the extras as its arguments.
                intent.putExtra("SIMPLE_FRAGMENT_EXTRA", intent.getExtras());
                // The fragment name is added after the snapshot, so it is not inside the
                // SIMPLE_FRAGMENT_EXTRA bundle.
                intent.putExtra("SIMPLE_FRAGMENT_NAME", item.getFragment().getName());

                boolean fromActivity = false;
                if (from instanceof Activity) {
                    fromActivity = true;
                } else {
                    fromActivity = false;
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // Any code of 0 or more asks for a result. For example, code 0 from a Service
                // context throws here, and open() catches it.
                if (requestCode >= 0) {
                    if (fromActivity) {
                        ((Activity) from).startActivityForResult(intent, requestCode);
                    } else {
                        throw new RuntimeException("can not startActivityForResult context " + from);
                    }
                } else {
                    from.startActivity(intent);
                }
                return true;
            }
        }
        return false;
    }


    /**
     * This method follows the same matching and launch steps as doOpen.
     */
    private static boolean doOpenFragment(Context from, Uri uri, int requestCode, Intent oldIntent) {
        initIfNeed();

        RouteUri routeUri = RouteUri.parse(uri);
        for (FragmentMapping item : mappings) {
            if (item.matches(routeUri)) {
                if (item.getFragment() == null) {
                    return true;
                }
                Intent intent = null;
                if (oldIntent != null) {
                    intent = new Intent(oldIntent);
                    intent.setClass(from, SimpleFragmentActivity.class);
                } else {
                    intent = new Intent(from, SimpleFragmentActivity.class);
                }
                intent.putExtras(item.getExtras(uri));
                intent.putExtra(KEY_RAW_URL, uri.toString());
                // The fragment is shown by its host activity, with the extras as its arguments.
                intent.putExtra("SIMPLE_FRAGMENT_EXTRA", intent.getExtras());
                intent.putExtra("SIMPLE_FRAGMENT_NAME", item.getFragment().getName());

                boolean fromActivity = false;
                if (from instanceof Activity) {
                    fromActivity = true;
                } else {
                    fromActivity = false;
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                if (requestCode >= 0) {
                    if (fromActivity) {
                        ((Activity) from).startActivityForResult(intent, requestCode);
                    } else {
                        throw new RuntimeException("can not startActivityForResult context " + from);
                    }
                } else {
                    from.startActivity(intent);
                }
                return true;
            }
        }

        return false;
    }

    public static void registerFineRouterMap(List<FragmentMapping> subFragmentMappings) {
        if (mappings == null) {
            mappings = new ArrayList<>();
        }
        // A null or empty list returns early without re-sorting.
        if (subFragmentMappings == null || subFragmentMappings.isEmpty()) {
            return;
        }
        mappings.addAll(subFragmentMappings);
        // The list is re-sorted after every registration, so the first-match order stays
        // descending by format.
        sort();
    }

    public static void registerFineRouterMap(FragmentMapping subFragmentMapping) {
        if (mappings == null) {
            mappings = new ArrayList<>();
        }
        mappings.add(subFragmentMapping);
        sort();
    }

    private static void initIfNeed() {
        if (!mappings.isEmpty()) {
            return;
        }
    }

    private static void sort() {
        Collections.sort(mappings, new Comparator<FragmentMapping>() {
            @Override
            public int compare(FragmentMapping lhs, FragmentMapping rhs) {
                // Negating compareTo gives descending order. For example, "/a/b" compared with
                // "/a" is positive, and negating it places "/a/b" first, so a longer format that
                // shares a prefix is tried before the shorter one.
                return lhs.getFormat().compareTo(rhs.getFormat()) * -1;
            }
        });
    }
}
