/*
 * Receives one tracking event as an id plus a raw HashMap of its details.
 */
package app.push.register;

import java.util.HashMap;

/**
 * Hears the push client's tracking events.
 */
public interface EventListener {
    void onEvent(String eventId, HashMap map);
}
