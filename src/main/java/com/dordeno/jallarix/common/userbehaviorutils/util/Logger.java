/*
 * Sends log events as in-process broadcasts. Each call packs a level, an event name and a string
 * map into an Intent with one fixed action and hands it to LocalBroadcastManager, so only
 * receivers registered on that manager for this action get it. sendPerfEvent adds a duration to
 * the map before sending.
 */
package com.dordeno.jallarix.common.userbehaviorutils.util;

import android.app.Application;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;

public class Logger {
    /**
     * These level values pass through unchanged as the level extra, and no method here checks
     * their range.
     */
    public static final int VERBOSE = 1;
    public static final int INFO = 2;
    public static final int DEBUG = 3;
    public static final int WARN = 4;
    public static final int ERROR = 5;
    public static final int WTF = 6;

    private static final String ACTION_LOG = "ACTION_VIVA_LOG";
    private static final String KEY_LEVEL = "INTENT_KEY_LEVEL";
    private static final String KEY_EVENT = "INTENT_KEY_EVENT";
    private static final String KEY_MAP = "INTENT_KEY_MAP";

    public static void sendEvent(Application appCxt, int level, String id,
                                 HashMap<String, String> map) {
        // A receiver reads the three extras back by these same keys, and the HashMap travels as a
        // Serializable extra.
        Intent intent = new Intent(ACTION_LOG);
        intent.putExtra(KEY_LEVEL, level);
        //put id
        intent.putExtra(KEY_EVENT, id);
        intent.putExtra(KEY_MAP, map);
        //发送 Intent 广播
        LocalBroadcastManager.getInstance(appCxt)
                .sendBroadcast(intent);
    }

    /**
     * send performance event
     */
    public static void sendPerfEvent(Application appCxt, int level, String label,
                                     long duration,
                                     HashMap<String, String> map) {
        // Works on a copy, so the caller's map is left unchanged; a null map gives a map holding
        // only the duration.
        HashMap<String, String> durationMap = new HashMap<String, String>();
        if (map != null) {
            durationMap.putAll(map);
        }

        // A caller key of the same name is kept, so with perf_duration=10 and duration 25 the
        // event carries perf_duration=10 and perf_duration2=25.
        if (!durationMap.containsKey("perf_duration")) {
            durationMap.put("perf_duration", duration + "");
        } else {
            durationMap.put("perf_duration2", duration + "");
        }

        Intent intent = new Intent(ACTION_LOG);
        intent.putExtra(KEY_LEVEL, level);
        //put label
        intent.putExtra(KEY_EVENT, label);
        intent.putExtra(KEY_MAP, durationMap);
        //发送 Intent 广播
        LocalBroadcastManager.getInstance(appCxt)
                .sendBroadcast(intent);
    }
}
