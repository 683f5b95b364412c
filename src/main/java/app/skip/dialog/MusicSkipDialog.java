/*
 * Builds its whole layout in code: a vertical column with the checkbox and two buttons, whose
 * clicks go to one listener that is set later. Callers read the checkbox through
 * isDontShowChecked, and destroy(), required by MusicSkipView, only dismisses the dialog.
 */
package app.skip.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import music.panel.MusicSkipView;

/**
 * Asks whether to go on without music: a "don't show again" box, a cancel and a next button.
 */
public class MusicSkipDialog extends Dialog implements MusicSkipView {

    public interface MusicSkipDialogListener {
        void onClickCancel();

        void onClickNext();
    }

    private final CheckBox dontShowBox;
    /**
     * May be null or set after construction. The click handlers read it at click time, so clicks
     * made before setListener do nothing.
     */
    private MusicSkipDialogListener listener;

    public MusicSkipDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        dontShowBox = new CheckBox(context);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        Button next = new Button(context);
        // The next button reuses the platform's OK string as its label.
        next.setText(android.R.string.ok);
        root.addView(dontShowBox);
        root.addView(cancel);
        root.addView(next);
        setContentView(root);
        cancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickCancel();
            }
        });
        next.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickNext();
            }
        });
    }

    public void setListener(MusicSkipDialogListener listener) {
        this.listener = listener;
    }

    public boolean isDontShowChecked() {
        return dontShowBox.isChecked();
    }

    @Override
    public void destroy() {
        // Only dismisses the dialog; the listener and views are left as they are.
        dismiss();
    }
}
