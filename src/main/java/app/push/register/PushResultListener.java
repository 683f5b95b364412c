/*
 * Callback that receives the int result passed to PushManager.notifyResult.
 */
package app.push.register;

public interface PushResultListener {

    void onPushResult(int result);

}
