/*
 * Describes a dialog shown through a FragmentManager, with nested action and dismiss listener
 * types, and a dismiss variant that also takes a Runnable.
 */
package app.dialog;

import androidx.fragment.app.FragmentManager;

public interface AppDialog {

    interface DialogActionListener {
        void onAction(AppDialog appDialog);
    }

    interface OnDismissListener {
        void onDismiss();
    }

    void setOnDissmissListener(OnDismissListener onDissmissListener);

    void show(FragmentManager fragmentManager);

    void dismiss();

    void dismiss(Runnable afterDismiss);
}
