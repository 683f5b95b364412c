/*
 * Marker event with no fields; each createEvent call makes a new one.
 */
package com.module.framework.event;

/**
 * Posted when the gallery opens for a suggested template.
 */
public class SuggestEvents {

    public static SuggestEvents createEvent() {
        return new SuggestEvents();
    }
}
