/*
 * Receives progress percentages, failures with their upload host, and success results, each tagged
 * with userData.
 */
package app.upload3;

public interface UploadProgressListener {
    public void onProgress(Object userData, int progress);
    public void onFailure(Object userData, Object error, String uploadHost);
    public void onSuccess(Object userData, Object rst);
}
