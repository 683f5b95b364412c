package com.dordeno.dorritro.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * The app-wide event bus.
 */
public final class EventBusHelper {

    private EventBusHelper() {
    }

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}
