/*
 * Holds custom events recorded before the producer exists and tags each with delay=true; flushTo
 * hands them to the producer in insertion order and then empties the list.
 */
package app.report;

import app.log.Logger;

import java.util.concurrent.CopyOnWriteArrayList;

public class DelayedEventQueue {
    public static final String TAG = "b";
    private static final CopyOnWriteArrayList<PendingEvent> delayedEvents = new CopyOnWriteArrayList<>();

    public static void addDelayed(PendingEvent eventBean) {
        eventBean.params.put("delay", "true");
        delayedEvents.add(eventBean);
        Logger.debug(TAG, "addDelayList eventId=" + eventBean.eventId);
    }

    public static void flushTo(EventProducer producer) {
        // With nothing queued it returns without touching the producer.
        if (delayedEvents.size() == 0) return;
        for (PendingEvent eventBean : delayedEvents) {
            producer.addEvent(eventBean);
        }
        delayedEvents.clear();
    }
}
