/*
 * Keeps all behaviour-log settings in static fields, so the log is configured once per process and
 * can be called from anywhere. setInitParam builds the back-end list. updateAccount stores the id
 * and passes the account to each back-end. onKVEvent adds the id to the event, optionally logs it,
 * then hands copies to every back-end before calling the listener. Events sent before setInitParam
 * reach only the listener, because the back-end list starts empty.
 */
package com.dordeno.jallarix.common;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.dordeno.jallarix.common.userbehaviorutils.BaseBehaviorLog;
import com.dordeno.jallarix.common.userbehaviorutils.FBUserBehaviorLog;
import com.dordeno.jallarix.common.userbehaviorutils.KakaUserBehaviorLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import kaka.analysis.core.AnalysisConfig;

/**
 * Front of the user behaviour log: every event is written to the log, handed to the back-ends the
 * init config enabled (Facebook, Kaka) and to the listener the Application set (which fans it out
 * to the reporters).
 */
public class UserBehaviorLog {
    private static final String TAG = "UserBehaviorLog";

    private static OnBehaviorEventListener onBehaviorEventListener;
    private static Map<String, Object> initParams = new HashMap<>();
    private static EnableConfig enableConfig = new EnableConfig();
    private static boolean debugMode;
    private static boolean loggerDebug;
    private static long accountId;
    private static Context appContext;
    /**
     * Copy-on-write, so a loop in onKVEvent or updateAccount keeps walking its snapshot even if
     * setInitParam clears and refills the list meanwhile.
     */
    private static final List<BaseBehaviorLog> behaviorLogs = new CopyOnWriteArrayList<>();

    /** The analytics keys and which back-ends are on; the enabled back-ends are started here. */
    public static void setInitParam(Context context, HashMap<String, Object> params, EnableConfig config) {
        initParams = params;
        enableConfig = config;
        // The Kaka back-end below casts this context to Application.
        appContext = context.getApplicationContext();
        // A repeat call replaces the back-ends rather than adding to them.
        behaviorLogs.clear();
        if (config.enableFaceBook) {
            behaviorLogs.add(new FBUserBehaviorLog());
        }
        if (config.enableKakaAnalysis) {
            // params must map kaka_config to an AnalysisConfig, or the cast throws
            // ClassCastException. An absent key passes null.
            behaviorLogs.add(new KakaUserBehaviorLog((Application) appContext, (AnalysisConfig) params.get("kaka_config")));
        }
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setLoggerDebug(boolean debug) {
        loggerDebug = debug;
    }

    /** From then on every event carries the account's id as "duid". */
    public static void updateAccount(String account, long duid) {
        // An id of zero or less means no duid is added to events.
        accountId = duid;
        for (BaseBehaviorLog log : behaviorLogs) {
            log.updateAccount(account, duid);
        }
    }

    public static void setOnBehaviorEventListener(OnBehaviorEventListener listener) {
        onBehaviorEventListener = listener;
    }

    public static void onKVEvent(String eventId, Map<String, String> map) {
        if (accountId > 0) {
            // Works on a copy, so the caller's map is never changed; a null map becomes one
            // holding only duid. With id 42, {a=1} becomes {a=1, duid=42}.
            map = map == null ? new HashMap<>() : new HashMap<>(map);
            map.put("duid", String.valueOf(accountId));
        }
        if (debugMode || loggerDebug) {
            Log.d(TAG, eventId + " " + map);
        }
        for (BaseBehaviorLog log : behaviorLogs) {
            // Each back-end gets its own copy, so changes one makes reach neither the others nor
            // the listener.
            log.onKVEvent(appContext, eventId, map == null ? null : new HashMap<>(map));
        }
        // Read once into a local, so a concurrent set to null can't slip in between the check and
        // the call.
        OnBehaviorEventListener listener = onBehaviorEventListener;
        if (listener != null) {
            listener.onEvent(eventId, map);
        }
    }

    public static void onAliEvent(String eventId, Map<String, String> map) {
        onKVEvent(eventId, map);
    }
}
