package core.shared.feature.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * The app-wide event bus.
 */
public final class EventBusHelper {

    private EventBusHelper() {
    }

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}
