/*
 * Reports behaviour events only as info log lines tagged "EventReporter", through one shared
 * instance, and nothing is sent or stored.
 */
package lib.module.report.event.behavior;

import android.util.Log;

import java.util.Map;

/**
 * Writes each behaviour event with its parameters to the log.
 */
public class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void report(String key, Map<String, String> map) {
        // String concatenation prints a null map as "null".
        Log.i("EventReporter", key + " " + map);
    }
}
