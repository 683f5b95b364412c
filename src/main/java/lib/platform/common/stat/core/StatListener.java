/*
 * One callback per reported statistics event, receiving the event id and a raw map of string
 * values.
 */
package lib.platform.common.stat.core;

import java.util.HashMap;

/** Receives each statistics event that StatHelper reports. */
public interface StatListener {
    void onEvent(String eventId, HashMap keys);
}
