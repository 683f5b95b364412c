package com.dordeno.dorritro.eventbus;

import java.io.Serializable;

/**
 * Posted (sticky) when the drafts changed. Carries no fields.
 */
public class OnDraftChangedEvent implements Serializable {

    private OnDraftChangedEvent() {
    }

    public static OnDraftChangedEvent newInstance() {
        return new OnDraftChangedEvent();
    }
}
