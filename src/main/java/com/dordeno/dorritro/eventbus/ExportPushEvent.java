package com.dordeno.dorritro.eventbus;

/**
 * Carries a push about a cloud export; data is the push's JSON (taskId, fileId).
 */
public class ExportPushEvent {
    private final String data;

    public ExportPushEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
