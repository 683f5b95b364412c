/*
 * Declares the show and dismiss calls of a dialog shown through a FragmentManager, along with
 * listener types for dismissal and button clicks.
 */
package common.show.framework.dialog;

import androidx.fragment.app.FragmentManager;

/**
 * An in-app dialog shown over the current screen.
 */
public interface VidDialog {

    void show(FragmentManager fragmentManager);

    void dismiss();

    /** Dismisses, then runs onDismissed (may be null). */
    void dismiss(Runnable onDismissed);

    void setOnDissmissListener(OnDismissListener listener);

    interface OnDismissListener {
        void onDismiss();
    }

    interface OnButtonClickListener {
        /**
         * The clicked dialog is passed in, so the handler can act on it, for example by dismissing
         * it.
         */
        void onClick(VidDialog dialog);
    }
}
