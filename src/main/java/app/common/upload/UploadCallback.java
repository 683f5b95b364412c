/*
 * Three void callbacks an uploader invokes; the interface itself fixes no call order or thread.
 */
package app.common.upload;

/**
 * Hears one file upload: progress in percent, the remote path on success, or why it failed.
 */
public interface UploadCallback {
    void onUploadFailed(String failReason);

    void onUploadProgress(int nPercent);

    void onUploadSuccess(String remoteFilepath);
}
