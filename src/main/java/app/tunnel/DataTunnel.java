/*
 * Moves data between Android pages (activities and fragments) whose classes carry a TunnelFilter
 * annotation and implement PageTunnel. initialize registers an activity watcher and, for each
 * created activity, a fragment watcher, and both follow the same lifecycle path. On create a page
 * receives the cached values for the keys it accepts. On pause it publishes its own value under
 * its key and moves that key to the newest slot in tunnelOrder. On destroy its cached value and
 * order entry are dropped. All state is static and shared by every page in the process.
 */
package app.tunnel;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;

import app.lifecycle.config.WatcherConfigBuilder;
import app.lifecycle.ActivityWatcher;
import app.lifecycle.FragmentWatcher;
import app.lifecycle.RefListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataTunnel {

    /**
     * One builder-made instance per key, filled by the constructor the first time that key is
     * used.
     */
    private static Map<String, DataTunnel> instances = new ConcurrentHashMap<>();

    /**
     * Free-form values set through putData and read through getData; the pause path also removes
     * the entry named by the paused page's key.
     */
    private static Map<String, Object> tunnelData = new ConcurrentHashMap<>();
    /**
     * The latest value each page returned from dataToTunnel, keyed by that page's TunnelFilter
     * key; it is read when a page that accepts that key is created.
     */
    private static Map<String, Object> tunnelCache = new ConcurrentHashMap<>();
    // 页面 key 的先后顺序，最后一个为最新写入的页面
    private static List<String> tunnelOrder = new CopyOnWriteArrayList<>();
    /**
     * One FragmentWatcher per live activity, so a repeated onCreated for the same activity does
     * not register a second watcher.
     */
    private static Map<Activity, FragmentWatcher> activityHelpers = new ConcurrentHashMap<>();
    private static ActivityWatcher activityMonitor;

    /**
     * Looks up the key in instances and, on a miss, stores an instance built with the key as its
     * name; an existing entry is left as it is.
     */
    private DataTunnel(String key) {
        DataTunnel instance = instances.get(key);
        if (instance == null) {
            instance = new app.lifecycle.config.WatcherConfigBuilder().setName(key).build();
            instances.put(key, instance);
        }
    }

    private static TunnelFilter readFilter(Class clz) {
        if (clz.isAnnotationPresent(TunnelFilter.class)) {
            return (TunnelFilter) clz.getAnnotation(TunnelFilter.class);
        }
        return null;
    }

    public static TunnelFilter getFilter(Class clz) {
        return readFilter(clz);
    }

    public static void deliverData(TunnelFilter filter, PageTunnel holder) {
        pushDataToProtocol(filter, holder);
    }

    public static void collectData(TunnelFilter filter, PageTunnel holder) {
        storeData(filter, holder);
    }

    public static void finishData(String key, PageTunnel holder) {
        removeAndNotify(key, holder);
    }

    public static void discardData(TunnelFilter helper) {
        removeData(helper);
    }

    public static Map getActivityHelpers() {
        return activityHelpers;
    }

    public static WatcherConfigBuilder newBuilder() {
        return new WatcherConfigBuilder();
    }

    public static Object getData(String key) {
        return tunnelData.get(key);
    }

    public static DataTunnel getDefaultInstance() {
        return new DataTunnel("");
    }

    //get最新的一条数据
    public static synchronized Object getNewestByKey(String key, Map<String, Object> data) {
        // Walks tunnelOrder from newest to oldest and searches the caller's data, not tunnelCache.
        // For each page key that also appears in data with a Map value, it returns that map's
        // non-null entry for key. Example: with order [A, B], data {A: {x: 1}, B: {y: 2}} and key
        // x, B's map lacks x, so A's map gives 1. An empty order, or no match at all, throws
        // IllegalStateException instead of returning null.
        if (tunnelOrder.isEmpty()) {
            throw new IllegalStateException("getNewestByKey can not call after pause -> resume");
        }

        for (int i = tunnelOrder.size() - 1; i >= 0; i--) {
            Object obj;
            for (String tunnelKey : data.keySet()) {
                if (tunnelOrder.get(i).equals(tunnelKey)) {
                    Object tunnelData = data.get(tunnelKey);

                    if (tunnelData instanceof Map) {
                        obj = ((Map) tunnelData).get(key);
                        if (obj != null) {
                            return obj;
                        }
                    }
                }
            }
        }
        throw new IllegalStateException("getNewestByKey can not call after pause -> resume");
    }

    public static DataTunnel instanceFor(String name) {
        return new DataTunnel(name);
    }

    /**
     * Registers lifecycle callbacks for the whole application; the fragment callbacks below are
     * one shared object reused by every activity's FragmentWatcher.
     */
    public static void initialize(Application app) {
        final RefListener<Fragment> fragmentCallbacks = new RefListener<Fragment>() {
            @Override
            public void onCreated(Fragment fragment) {
                // getFilter honours @Inherited, so a subclass of an annotated page takes part with
                // its parent's key and accepts.
                TunnelFilter helper = DataTunnel.getFilter(fragment.getClass());
                if (helper != null && fragment instanceof PageTunnel) {
                    PageTunnel holder = (PageTunnel) fragment;
                    DataTunnel.deliverData(helper, holder);
                }
            }

            @Override
            public void onDestroyed(Fragment fragment) {
                TunnelFilter helper = DataTunnel.getFilter(fragment.getClass());
                if (helper != null && fragment instanceof PageTunnel) {
                    DataTunnel.discardData(helper);
                }
            }

            @Override
            public void onPaused(Fragment fragment) {
                TunnelFilter helper = DataTunnel.getFilter(fragment.getClass());
                if (helper != null && fragment instanceof PageTunnel) {
                    PageTunnel holder = (PageTunnel) fragment;
                    // Publishing comes first, then the tunnelData entry is cleared and
                    // afterDataToTunnel runs, so that hook already sees the updated cache.
                    DataTunnel.collectData(helper, holder);
                    DataTunnel.finishData(helper.key(), holder);
                }
            }
        };

        activityMonitor = new ActivityWatcher(app, new RefListener<Activity>() {
            @Override
            public void onCreated(Activity activity) {
                // Creates and registers this activity's fragment watcher before delivering data,
                // and only when none is stored for it yet.
                FragmentWatcher helper = (FragmentWatcher) DataTunnel.getActivityHelpers().get(activity);
                if (helper == null) {
                    helper = new FragmentWatcher(activity, fragmentCallbacks);
                    helper.register();
                    DataTunnel.getActivityHelpers().put(activity, helper);
                }
                TunnelFilter helper2 = DataTunnel.getFilter(activity.getClass());
                if (helper2 != null && activity instanceof PageTunnel) {
                    PageTunnel holder = (PageTunnel) activity;
                    DataTunnel.deliverData(helper2, holder);
                }
            }

            @Override
            public void onDestroyed(Activity activity) {
                // Drops the activity's watcher from the map so the map holds no destroyed
                // activity.
                if ((FragmentWatcher) (DataTunnel.getActivityHelpers().get(activity)) != null) {
                    FragmentWatcher helper = (FragmentWatcher) DataTunnel.getActivityHelpers().get(activity);
                    if (helper != null) {
                        DataTunnel.getActivityHelpers().remove(activity);
                    }
                }

                TunnelFilter helper3 = DataTunnel.getFilter(activity.getClass());
                if (helper3 != null && activity instanceof PageTunnel) {
                    DataTunnel.discardData(helper3);
                }
            }

            @Override
            public void onPaused(Activity activity) {
                TunnelFilter helper4 = DataTunnel.getFilter(activity.getClass());
                if (helper4 != null && activity instanceof PageTunnel) {
                    PageTunnel holder = (PageTunnel) activity;
                    DataTunnel.collectData(helper4, holder);
                    DataTunnel.finishData(helper4.key(), holder);
                }
            }
        });
        activityMonitor.register();
    }

    /**
     * Like the other synchronized statics here, this locks DataTunnel.class, so delivering,
     * storing, removing and getNewestByKey never interleave. It builds a fresh map of only those
     * accepted keys that have a cached value. Example: accepts {A, C} with cache {A: x, B: y}
     * gives {A: x}, and with nothing cached the page gets an empty map.
     */
    private synchronized static void pushDataToProtocol(TunnelFilter helper, PageTunnel holder) {
        Map<String, Object> data = new HashMap<>();
        for (String key : helper.accepts()) {
            Object o = tunnelCache.get(key);
            if (o != null) {
                data.put(key, o);
            }
        }
        // An exception from the page is printed and swallowed, so the lifecycle callback carries
        // on.
        try {
            holder.dataFromTunnel(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forgets only this page's own published value and order slot; values it received from other
     * pages are not touched.
     */
    private synchronized static void removeData(TunnelFilter helper) {
        tunnelCache.remove(helper.key());
        tunnelOrder.remove(helper.key());
    }

    /**
     * A null from dataToTunnel stores nothing and leaves the order unchanged, so the earlier value
     * under this key stays.
     */
    private synchronized static void storeData(TunnelFilter helper, PageTunnel holder) {
        Object object = holder.dataToTunnel();
        if (object != null) {
            tunnelCache.put(helper.key(), object);
            // Reorders only when the key is not already last: the old slot is removed and the key
            // appended, so each key appears once. Example: storing A with order [A, B] gives [B,
            // A], while storing B leaves [A, B].
            if (tunnelOrder.isEmpty() || !helper.key().equals(tunnelOrder.get(tunnelOrder.size() - 1))) {
                // The copy-on-write list iterates over a snapshot, so removing inside this loop
                // does not throw ConcurrentModificationException.
                for (String key : tunnelOrder) {
                    if (key.equals(helper.key())) {
                        tunnelOrder.remove(key);
                    }
                }
                tunnelOrder.add(helper.key());
            }
        }
    }

    public static void putData(String key, Object value) {
        tunnelData.put(key, value);
    }

    /**
     * Not synchronized, unlike the tunnelCache and tunnelOrder updates; it clears the tunnelData
     * entry and then lets the page react.
     */
    private static void removeAndNotify(String key, PageTunnel holder) {
        tunnelData.remove(key);
        holder.afterDataToTunnel();
    }

    /**
     * Unregisters the activity watcher and every fragment watcher, then empties the watcher map;
     * tunnelData, tunnelCache and tunnelOrder keep their contents.
     */
    public static void release() {
        if (activityMonitor != null) {
            activityMonitor.unregister();
        }

        for (FragmentWatcher helper : activityHelpers.values()) {
            helper.unregister();
        }
        activityHelpers.clear();
    }

    public DataTunnel(WatcherConfigBuilder builder) {
    }
}
