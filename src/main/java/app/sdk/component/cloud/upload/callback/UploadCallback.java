/*
 * UploadManager reports here; errorCode is 1 for canceled, 2 for an invalid task, 3 for I/O, or
 * else the HTTP status.
 */
package app.sdk.component.cloud.upload.callback;

/**
 * Outcome of one upload task, keyed by the task's upload key.
 */
public interface UploadCallback {
    void onUploadProgress(String key, int percent);

    void onUploadSuccess(String key, String url);

    void onUploadFailed(String key, int errorCode, String errorMsg);
}
