package com.dordeno.jallarix.common;

import android.util.Log;

import java.util.Map;

/**
 * Front of the user behaviour log: every event is written to the log and handed to the listener
 * the Application set (which fans it out to the reporters).
 */
public class UserBehaviorLog {
    private static final String TAG = "UserBehaviorLog";

    private static OnBehaviorEventListener onBehaviorEventListener;

    public static void setOnBehaviorEventListener(OnBehaviorEventListener listener) {
        onBehaviorEventListener = listener;
    }

    public static void onKVEvent(String eventId, Map<String, String> map) {
        Log.d(TAG, eventId + " " + map);
        OnBehaviorEventListener listener = onBehaviorEventListener;
        if (listener != null) {
            listener.onEvent(eventId, map);
        }
    }

    public static void onAliEvent(String eventId, Map<String, String> map) {
        onKVEvent(eventId, map);
    }
}
