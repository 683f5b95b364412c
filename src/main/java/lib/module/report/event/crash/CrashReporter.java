package lib.module.report.event.crash;

import java.util.ArrayDeque;
import java.util.Map;

/**
 * Keeps the last behaviour events (at most 30) as the trail a crash report carries.
 */
public class CrashReporter {
    private static final int MAX_EVENTS = 30;
    private static final CrashReporter INSTANCE = new CrashReporter();

    private final ArrayDeque<String> events = new ArrayDeque<>();

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void report(String key, Map<String, String> map) {
        if (events.size() == MAX_EVENTS) {
            events.removeFirst();
        }
        events.addLast(key + (map == null ? "" : map.toString()));
    }
}
