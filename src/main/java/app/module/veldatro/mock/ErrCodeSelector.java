/*
 * createView builds a vertical panel with a numeric text field above an OK button; each click
 * reads the field at that moment and passes its text to the listener that is set then.
 */
package app.module.veldatro.mock;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A panel to enter the export error code to mock; OK hands the typed code to the listener.
 */
public class ErrCodeSelector {

    public interface OnSelectListener {
        void onSelect(String code);
    }

    private OnSelectListener listener;

    public View createView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(context);
        // The number input type only makes the keyboard numeric; the text is still passed on as a
        // string, which may be empty.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setHint("error code");
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            // The listener is read at click time, so it may be set before or after createView;
            // with no listener set, a click does nothing.
            if (listener != null) {
                listener.onSelect(input.getText().toString());
            }
        });
        layout.addView(input);
        layout.addView(ok);
        return layout;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }
}
