/*
 * A process-wide singleton that maps each activity to the disposables added for it. The first add
 * for an activity registers an application lifecycle callback. When that same activity is
 * destroyed, the callback disposes the list, removes the entry and unregisters itself. The map
 * holds its activity keys weakly, as WeakHashMap does.
 */
package app.network.core.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import io.reactivex.disposables.Disposable;

/**
 * Keeps the subscriptions bound to an activity and disposes them when that activity is
 * destroyed.
 */
public class DisposableManager {

    private static final DisposableManager INSTANCE = new DisposableManager();

    private final Map<Activity, List<Disposable>> disposables = new WeakHashMap<>();

    public static DisposableManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized together with disposeAll, so adds and disposal on different threads do not
     * corrupt a list.
     */
    public synchronized void add(Activity activity, Disposable disposable) {
        List<Disposable> list = disposables.get(activity);
        // Only the first add for an activity creates its list and registers a watcher, so each
        // activity gets one callback until its entry is removed.
        if (list == null) {
            list = new ArrayList<>();
            disposables.put(activity, list);
            watch(activity);
        }
        list.add(disposable);
    }

    private synchronized void disposeAll(Activity activity) {
        // The entry is removed before disposing, so a later add for the same activity starts a new
        // list.
        List<Disposable> list = disposables.remove(activity);
        if (list != null) {
            for (Disposable d : list) {
                if (!d.isDisposed()) {
                    d.dispose();
                }
            }
        }
    }

    private void watch(final Activity activity) {
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity a) {
                // The callback hears about every activity in the app; only the one it was
                // registered for triggers disposal.
                if (a == activity) {
                    disposeAll(a);
                    // Unregistering after disposal lets the callback, which holds the activity, be
                    // released by the application.
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle b) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }
        });
    }
}
