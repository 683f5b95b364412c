/*
 * Records start-up durations in one map guarded by its own lock. The begin/end pairs and measure
 * write under a step name, and Companion returns a snapshot copy.
 */
package com.dordeno.dorritro.utils;

import android.os.SystemClock;

import java.util.HashMap;

/**
 * Start-up timings: the time of each measured start-up step in milliseconds, by step name
 * ("SuperAttach" for the Application's super call, "Create" for all of
 * onCreate), and whether a push started the app.
 */
public class StatisticsUtils {

    public static final Companion Companion = new Companion();

    private static final HashMap<String, String> appStartParams = new HashMap<>();
    private static long attachStart;
    private static long createStart;

    public static void beginAttach() {
        attachStart = SystemClock.elapsedRealtime();
    }

    /**
     * Must follow beginAttach. Called alone, attachStart is still 0, so the stored value becomes
     * the whole time since boot; endCreate has the same rule with beginCreate.
     */
    public static void afterAttach() {
        put("SuperAttach", SystemClock.elapsedRealtime() - attachStart);
    }

    public static void beginCreate() {
        createStart = SystemClock.elapsedRealtime();
    }

    public static void endCreate() {
        put("Create", SystemClock.elapsedRealtime() - createStart);
    }

    public static void measure(String name, Runnable step) {
        long start = SystemClock.elapsedRealtime();
        // A step that throws records nothing, since put is reached only after run returns. A
        // repeated name overwrites the earlier time.
        step.run();
        put(name, SystemClock.elapsedRealtime() - start);
    }

    public static void recordPushEvent() {
        synchronized (appStartParams) {
            appStartParams.put("push", "true");
        }
    }

    private static void put(String name, long millis) {
        synchronized (appStartParams) {
            // Stored as decimal strings: 1234 ms becomes "1234".
            appStartParams.put(name, String.valueOf(millis));
        }
    }

    public static final class Companion {
        /** A copy of the timings so far. */
        public HashMap<String, String> getAppStartParams() {
            synchronized (appStartParams) {
                return new HashMap<>(appStartParams);
            }
        }
    }
}
