package com.dordeno.dorritro.eventbus_editor;

import java.io.Serializable;

/**
 * Asks the tool entry page to close. Carries no fields.
 */
public class CloseToolEntryEvent implements Serializable {

    private CloseToolEntryEvent() {
    }

    public static CloseToolEntryEvent newInstance() {
        return new CloseToolEntryEvent();
    }
}
