/*
 * Progress arrives per key as an int. Errors carry a numeric code and a message, and completion
 * carries the publish response.
 */
package com.lorlavia.mobile.tools.service.upload;

/**
 * Progress and result of uploading and publishing a video.
 */
public interface ISelterelUploadCallback {

    void onUploadStart();

    void onUploadProgress(String key, int progress);

    void onUploadError(int errorCode, String errorMessage);

    void onAllComplete(VideoPublishResponse response);
}
