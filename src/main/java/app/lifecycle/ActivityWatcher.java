/*
 * Forwards activity lifecycle events for the whole Application to a RefListener. Creation, pause
 * and destroy reach the listener, and the other events are ignored. Nothing is reported until
 * register is called, and unregister stops it.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityWatcher {

    private final Application application;

    private final RefListener<Activity> refListener;

    public ActivityWatcher(Application application, RefListener<Activity> refListener) {
        this.application = application;
        this.refListener = refListener;
    }

    /**
     * Built as a field initializer before the constructor body runs; it reads refListener only
     * when an event arrives, by which time the field is set.
     */
    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            refListener.onCreated(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {
            refListener.onPaused(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            refListener.onDestroyed(activity);
        }
    };

    public void unregister() {
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void register() {
        // Removing first keeps a second register call from adding the same callbacks twice and
        // doubling every event.
        unregister();
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }
}
