package com.dordeno.dorritro.eventbus;

/**
 * Shows ("type_show") or closes ("type_close") the foreground local push.
 */
public class LocalPushEvent {
    public String type;

    public LocalPushEvent(String type) {
        this.type = type;
    }
}
