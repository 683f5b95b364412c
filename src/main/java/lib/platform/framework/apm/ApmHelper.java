/*
 * Times activity start-up with one lifecycle listener. Creation stamps each activity with the
 * elapsed realtime, and the first resume after that logs the gap and removes the stamp.
 * Destruction drops a stamp that was never used.
 */
package lib.platform.framework.apm;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

/** App performance monitor: logs how long each activity takes from create to first resume. */
public final class ApmHelper {
    private static final String TAG = "ApmHelper";
    private static boolean initialized;

    private ApmHelper() {
    }

    /**
     * The flag and the lock make repeated or parallel calls register the listener only once. A
     * null application is ignored without setting the flag, so a later call with a real one still
     * registers.
     */
    public static synchronized void init(Application application) {
        if (initialized || application == null) {
            return;
        }
        initialized = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Weak keys let a stamped activity be collected even when no resume or destroy
            // callback removes its stamp.
            private final java.util.Map<Activity, Long> created = new java.util.WeakHashMap<>();

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                created.put(activity, SystemClock.elapsedRealtime());
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Removing the stamp means only the first resume is timed. An activity created at
                // 1000 ms and resumed at 1350 ms logs "MainActivity start cost 350ms", and its
                // later resumes log nothing.
                Long start = created.remove(activity);
                if (start != null) {
                    Log.d(TAG, activity.getClass().getSimpleName() + " start cost " + (SystemClock.elapsedRealtime() - start) + "ms");
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                created.remove(activity);
            }
        });
    }
}
