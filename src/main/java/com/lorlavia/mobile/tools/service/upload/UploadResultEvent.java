package com.lorlavia.mobile.tools.service.upload;

/**
 * Posted (sticky) when a video upload ends: what it was uploaded with, and the publish answer,
 * or null and the error when it failed.
 */
public class UploadResultEvent {

    public final UploadParams params;
    public final VideoPublishResponse response;
    public final String errorMessage;

    public UploadResultEvent(UploadParams params, VideoPublishResponse response, String errorMessage) {
        this.params = params;
        this.response = response;
        this.errorMessage = errorMessage;
    }
}
