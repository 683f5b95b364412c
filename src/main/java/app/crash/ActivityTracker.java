/*
 * Keeps weak references to every activity created in the app and drops them when an activity is
 * finishing or destroyed. It also records the simple class name of the most recently resumed
 * activity. Registered as lifecycle callbacks, the list is filled and pruned by the framework, and
 * finishAllActivities uses it to finish whatever is still alive.
 */
package app.crash;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity 生命周期监听，记录存活的 Activity
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Stays NONE until the first onActivityResumed.
     */
    public static String currentActivityName = "NONE";

    private List<WeakReference<Activity>> activityRefs = new ArrayList<>();

    
    private void removeActivity(Activity activity) {
        // Scans from the end and removes only the first match. Running on both pause and destroy
        // therefore removes the entry once, and the second call finds nothing.
        for (int i = activityRefs.size()  -1; i >= 0; i--) {
            Activity targetActivity = activityRefs.get(i).get();
            if (targetActivity == activity) {
                activityRefs.remove(i);
                break;
            }
        }
    }

    /**
     * 结束所有的Activity
     */
    public void finishAllActivities() {
        for (int i = 0; i < activityRefs.size(); i++) {
            WeakReference<Activity> ref = activityRefs.get(i);
            // Entries whose activity was already collected are skipped; the list itself is not
            // changed here.
            if (ref != null) {
                Activity a = ref.get();
                if (a != null) {
                    a.finish();
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityRefs.add(new WeakReference<Activity>(activity));
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity != null) {
            currentActivityName = activity.getClass().getSimpleName();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Removing the activity at pause when it is finishing means finishAllActivities will not
        // call finish on it again.
        if (activity.isFinishing()) {
            removeActivity(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        removeActivity(activity);
    }
}
