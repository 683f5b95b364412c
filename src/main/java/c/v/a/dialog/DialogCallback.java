/*
 * Callback pair through which a dialog reports a confirm or a cancel choice.
 */
package c.v.a.dialog;

public interface DialogCallback {

    void onConfirm();

    void onCancel();
}
