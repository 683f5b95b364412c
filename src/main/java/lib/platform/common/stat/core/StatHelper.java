/*
 * Push statistics flow through one static StatParams: init stores it, and each reportPushEvent
 * builds a map of string values and gives it to that listener under the id "Push_Event". Calling
 * init again replaces the params, so later events go to the new listener.
 */
package lib.platform.common.stat.core;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

/**
 * Reports push statistics through the listener given at init. Before init (or when the start was
 * too slow and init was skipped) events are dropped.
 */
public final class StatHelper {
    private static final String TAG = "StatHelper";
    private static StatParams params;

    private StatHelper() {
    }

    public static void init(Context context, StatParams statParams) {
        params = statParams;
    }

    /**
     * @param action  0 received
     * @param msgId   the push message id, "-1" when unknown
     * @param channel 4 MIPUSH, 6 FCM, 0 other
     */
    public static void reportPushEvent(int action, String msgId, int channel) {
        // The field is read once into a local, so a concurrent init cannot swap the params between
        // the null check and their use.
        StatParams p = params;
        if (p == null || p.listener == null) {
            return;
        }
        HashMap<String, String> keys = new HashMap<>();
        keys.put("action", String.valueOf(action));
        keys.put("msgId", msgId);
        keys.put("pushChannel", String.valueOf(channel));
        keys.put("appId", p.channel);
        keys.put("region", p.version);
        // When debug is set, the same map is also logged before it goes to the listener.
        if (p.debug) {
            Log.d(TAG, "Push_Event " + keys);
        }
        p.listener.onEvent("Push_Event", keys);
    }
}
