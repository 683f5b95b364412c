/*
 * Callback that receives a description string on success, on error, or as progress.
 */
package app.callback;

public interface MessageListener {
    void onSuccess(String des);
    void onError(String des);
    void onProgress(String des);
}
