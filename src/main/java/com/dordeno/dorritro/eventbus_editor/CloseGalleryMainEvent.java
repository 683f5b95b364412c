package com.dordeno.dorritro.eventbus_editor;

import java.io.Serializable;

/**
 * Asks the gallery main page to close. Carries no fields.
 */
public class CloseGalleryMainEvent implements Serializable {

    private CloseGalleryMainEvent() {
    }

    public static CloseGalleryMainEvent newInstance() {
        return new CloseGalleryMainEvent();
    }
}
