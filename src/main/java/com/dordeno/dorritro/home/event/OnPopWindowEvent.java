/*
 * Wraps the returned dialog list in an event that is built only through newInstance; the list is
 * stored as passed, with no copy and no element type.
 */
package com.dordeno.dorritro.home.event;

import java.util.List;

/**
 * Posted with the pop-up dialogs the server returned, for the home page to show.
 */
public class OnPopWindowEvent {
    public final List<?> list;

    private OnPopWindowEvent(List<?> list) {
        this.list = list;
    }

    public static OnPopWindowEvent newInstance(List<?> list) {
        return new OnPopWindowEvent(list);
    }
}
