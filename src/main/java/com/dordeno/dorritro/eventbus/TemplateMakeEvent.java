package com.dordeno.dorritro.eventbus;

/**
 * Posted when a template video was made or its state changed, so the album reloads.
 */
public class TemplateMakeEvent {

    public static TemplateMakeEvent getInstance() {
        return new TemplateMakeEvent();
    }
}
