/*
 * Keeps a list of listeners with no nulls or duplicates and forwards each dispatched event string
 * to them in the order they were added.
 */
package app.clip.effects;

import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerRegistry {
    private CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    /**
     * The loop walks a snapshot of the list, so listeners added or removed during a dispatch only
     * take part in later dispatches.
     */
    public void dispatch(String event) {
        for (Listener listener : listeners) {
            listener.onEvent(event);
        }
    }

    public void addListener(Listener listener) {
        if (listener == null) {
            return;
        }
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    public void clearListeners() {
        if (listeners.isEmpty()) {
            return;
        }
        listeners.clear();
    }

    public boolean removeListener(Listener listener) {
        return listeners.remove(listener);
    }
}
