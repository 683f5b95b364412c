package app.module.common.cloud.upload.callback;

/**
 * Hears one upload task: progress, the remote address on success, or the failure.
 */
public interface UploadCallback {

    void onUploadSuccess(String identifier, String fileUrl);

    void onUploadFailed(String identifier, int code, String message);

    void onUploadProgress(String identifier, int status);
}
