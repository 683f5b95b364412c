package com.selterel.tools.view;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A panel to type a page address; OK hands it to the listener.
 */
public class AddUrlPannelView {

    public interface OnAddClickListener {
        void onAdd(String url);
    }

    /**
     * Only one listener is kept; each set replaces the previous one, and null stops delivery.
     */
    private OnAddClickListener listener;

    /**
     * Each call builds a new panel, and every panel shares the one listener.
     */
    public View createView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        input.setHint("https://");
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        // The listener is looked up at click time, so it can be set before or after createView.
        // The text is passed exactly as typed and may be empty.
        ok.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdd(input.getText().toString());
            }
        });
        layout.addView(input);
        layout.addView(ok);
        return layout;
    }

    public void setOnAddClickListener(OnAddClickListener listener) {
        this.listener = listener;
    }
}
