// Stand-in for the native camera recorder's timing benchmark: measures wall time between
// start and end of a named span.
package com.mediarecorder.engine;

import java.util.HashMap;
import java.util.Map;

public class PerfBenchmark {
    private static final Map<String, Long> STARTS = new HashMap<>();
    private static final Map<String, Float> LAST = new HashMap<>();

    public static synchronized void startBenchmark(String name) { STARTS.put(name, System.nanoTime()); }

    public static synchronized void endBenchmark(String name) {
        Long s = STARTS.remove(name);
        if (s != null) LAST.put(name, (System.nanoTime() - s) / 1e6f);
    }

    /** Last measured span in ms (0 when none). */
    public static synchronized float getPerf(String name) {
        Float f = LAST.get(name);
        return f == null ? 0f : f;
    }
}
