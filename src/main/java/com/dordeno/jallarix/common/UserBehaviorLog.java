package com.dordeno.jallarix.common;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Front of the user behaviour log: every event is written to the log and handed to the listener
 * the Application set (which fans it out to the reporters).
 */
public class UserBehaviorLog {
    private static final String TAG = "UserBehaviorLog";

    private static OnBehaviorEventListener onBehaviorEventListener;
    private static Map<String, Object> initParams = new HashMap<>();
    private static EnableConfig enableConfig = new EnableConfig();
    private static boolean debugMode;
    private static boolean loggerDebug;
    private static long accountId;

    /** The analytics keys and which reporters are on; kept for the reporters to read. */
    public static void setInitParam(Context context, HashMap<String, Object> params, EnableConfig config) {
        initParams = params;
        enableConfig = config;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setLoggerDebug(boolean debug) {
        loggerDebug = debug;
    }

    /** From then on every event carries the account's id as "duid". */
    public static void updateAccount(String account, long duid) {
        accountId = duid;
    }

    public static void setOnBehaviorEventListener(OnBehaviorEventListener listener) {
        onBehaviorEventListener = listener;
    }

    public static void onKVEvent(String eventId, Map<String, String> map) {
        if (accountId > 0) {
            map = map == null ? new HashMap<>() : new HashMap<>(map);
            map.put("duid", String.valueOf(accountId));
        }
        if (debugMode || loggerDebug) {
            Log.d(TAG, eventId + " " + map);
        }
        OnBehaviorEventListener listener = onBehaviorEventListener;
        if (listener != null) {
            listener.onEvent(eventId, map);
        }
    }

    public static void onAliEvent(String eventId, Map<String, String> map) {
        onKVEvent(eventId, map);
    }
}
