/*
 * Serializable request event whose only factory stamps it with type 1. The type is private and has
 * no accessor, and without an equals override instances differ by identity only.
 */
package com.dordeno.dorritro.eventbus;

import java.io.Serializable;

/**
 * 这里以static常量表示EventType
 */
public class SaveDefaultProjectDraftEvent implements Serializable {

    private static final int EVENT_TYPE_REQUEST_SAVE = 1;

    private int eventType = 0;

    private SaveDefaultProjectDraftEvent(int eventType) {
        this.eventType = eventType;
    }

    public static SaveDefaultProjectDraftEvent newRequestSaveInstance() {
        return new SaveDefaultProjectDraftEvent(EVENT_TYPE_REQUEST_SAVE);
    }
}
