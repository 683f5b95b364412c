/*
 * Declares three no-argument notifications for an update, completion and closing.
 */
package app.callback2;

public interface UiCallback {

    void onUpdate();

    void onDone();

    void onClose();
}
