package com.dordeno.dorritro.eventbus_editor;

import java.io.Serializable;

/**
 * Asks the trim page to close. Carries no fields.
 */
public class CloseTrimEvent implements Serializable {

    private CloseTrimEvent() {
    }

    public static CloseTrimEvent newInstance() {
        return new CloseTrimEvent();
    }
}
