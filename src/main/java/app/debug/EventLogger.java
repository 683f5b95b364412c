/*
 * Contract for an event source that takes one listener and passes it each event's id, creation
 * time and parameter map.
 */
package app.debug;

import java.util.Map;

public interface EventLogger {
    void onEventLog(EventLogListener listener);

    EventLogListener getListener();

    interface EventLogListener {
        void onEvent(String eventId, String createTime, Map<String, String> params);
    }
}
