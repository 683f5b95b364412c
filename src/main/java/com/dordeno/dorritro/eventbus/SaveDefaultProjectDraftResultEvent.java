/*
 * Serializable result event for a draft save. newSaveResultInstance maps true to type 3 and false
 * to type 5, and isSuccess reports whether the stored type is 3, so any other type reads as
 * failure.
 */
package com.dordeno.dorritro.eventbus;

import java.io.Serializable;

/**
 * 这里以static常量表示EventType
 */
public class SaveDefaultProjectDraftResultEvent implements Serializable {

    private static final int EVENT_TYPE_RESULT_SUCCESS = 3;
    private static final int EVENT_TYPE_RESULT_FAILED = 5;

    private int eventType = 0;

    private SaveDefaultProjectDraftResultEvent(int eventType) {
        this.eventType = eventType;
    }

    public static SaveDefaultProjectDraftResultEvent newSaveResultInstance(boolean success) {
        return new SaveDefaultProjectDraftResultEvent(success ? EVENT_TYPE_RESULT_SUCCESS : EVENT_TYPE_RESULT_FAILED);
    }

    public boolean isSuccess() {
        return eventType == EVENT_TYPE_RESULT_SUCCESS;
    }
}
