package com.dordeno.dorritro.eventbus;

import java.io.Serializable;

/**
 * Asks for the message count to be fetched again. Carries no fields.
 */
public class NeedRequestMessageCountEvent implements Serializable {

    private NeedRequestMessageCountEvent() {
    }

    public static NeedRequestMessageCountEvent newInstance() {
        return new NeedRequestMessageCountEvent();
    }
}
