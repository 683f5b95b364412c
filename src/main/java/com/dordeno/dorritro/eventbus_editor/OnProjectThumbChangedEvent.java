package com.dordeno.dorritro.eventbus_editor;

import java.io.Serializable;

/**
 * Posted when a project's thumbnail changed. Carries no fields.
 */
public class OnProjectThumbChangedEvent implements Serializable {

    private OnProjectThumbChangedEvent() {
    }

    public static OnProjectThumbChangedEvent newInstance() {
        return new OnProjectThumbChangedEvent();
    }
}
