/*
 * Serializable event with no fields, obtained through newInstance since the constructor is
 * private.
 */
package com.dordeno.dorritro.eventbus_editor;

import java.io.Serializable;

public class CloseEditorEvent implements Serializable {


    private CloseEditorEvent() {
    }

    public static CloseEditorEvent newInstance() {
        return new CloseEditorEvent();
    }

}
