/*
 * Callbacks reporting a share's success, failure with code and message, cancellation and finish,
 * each tagged with its channel id.
 */
package app.share.callback;

public interface ShareCallback {
    void onShareSuccess(int channelId);

    void onShareFailed(int errorCode, int channelId, String errorMessage);

    void onShareCanceled(int channelId);

    void onShareFinish(int channelId);
}
