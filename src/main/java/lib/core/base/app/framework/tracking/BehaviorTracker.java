package lib.core.base.app.framework.tracking;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Trail of user behaviour events written to the log; the detail line carries the parameters and
 * is written only in debug mode.
 */
public class BehaviorTracker {
    private static final String TAG = "BehaviorTracker";
    private static boolean debug = false;

    public static void init(Context context, boolean isDebug) {
        debug = isDebug;
    }

    public static void trackEvent(String key, Map<String, String> map) {
        Log.i(TAG, key);
    }

    public static void trackEventDetail(String key, Map<String, String> map) {
        if (debug) {
            Log.d(TAG, key + " " + map);
        }
    }
}
