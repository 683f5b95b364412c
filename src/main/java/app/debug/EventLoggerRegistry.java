/*
 * Holds one process-wide EventLogger in a static field; getLogger returns null until setLogger has
 * been called.
 */
package app.debug;

public class EventLoggerRegistry {

    private static EventLogger logger;

    public static EventLogger getLogger() {
        return logger;
    }

    public static void setLogger(EventLogger logger) {
        EventLoggerRegistry.logger = logger;
    }

}
