/*
 * Immutable pair: both references are final and are set once in the constructor. response may be
 * null, as the class comment states, while params holds whatever the poster passed.
 */
package com.lorlavia.mobile.tools.service.upload;

/**
 * Posted (sticky) when a video upload ends: what it was uploaded with, and the publish answer,
 * or null when it failed.
 */
public class UploadResultEvent {

    public final UploadParams params;
    public final VideoPublishResponse response;

    public UploadResultEvent(UploadParams params, VideoPublishResponse response) {
        this.params = params;
        this.response = response;
    }
}
