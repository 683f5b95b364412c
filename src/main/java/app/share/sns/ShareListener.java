/*
 * Callbacks reporting a share's outcome, each receiving the integer network type.
 */
package app.share.sns;

public interface ShareListener {
    void onShareCanceled(int snsType);

    void onShareFailed(int snsType, int errorCode, String errorMsg);

    void onShareFinish(int snsType);

    void onShareSuccess(int snsType);
}
