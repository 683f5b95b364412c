/*
 * Custom event: id, string params, and creation time in epoch milliseconds.
 */
package app.report;

import java.util.HashMap;

public class PendingEvent {
    public String eventId;
    public HashMap<String, String> params = new HashMap<>();
    public long timestamp = System.currentTimeMillis();
}
