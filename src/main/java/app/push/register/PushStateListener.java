/*
 * Notified by notifyResult with the same result, after PushResultListener.
 */
package app.push.register;

public interface PushStateListener {

    void onPushState(int result);

}
