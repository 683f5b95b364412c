/*
 * Finds its three views in the given root once, in the constructor. Each click uses whatever
 * callback is set at the moment of the click, so taps made before setCallback are ignored. Back
 * finishes the activity that the callback supplies instead of calling a callback method.
 */
package lib.app.feature.setting.view.impl;

import android.view.View;
import android.widget.TextView;

import lib.app.feature.setting.R;
import lib.app.feature.setting.view.UploadLogView;

/**
 * Binds the upload-log layout: the date text opens the picker, the button uploads, back closes.
 */
public class UploadLogViewImpl implements UploadLogView {

    private final TextView dateText;
    private Callback callback;

    public UploadLogViewImpl(View rootView) {
        // findViewById gives null when rootView has no tv_log_date, and the setOnClickListener
        // call below then throws a NullPointerException. The same holds for the other two ids.
        dateText = rootView.findViewById(R.id.tv_log_date);
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onDateClick();
                }
            }
        });
        rootView.findViewById(R.id.btn_upload_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onUploadClick();
                }
            }
        });
        rootView.findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null && callback.getActivity() != null) {
                    callback.getActivity().finish();
                }
            }
        });
    }

    @Override
    public void setDate(String text) {
        // Only changes the displayed text. The date itself is held by the caller.
        dateText.setText(text);
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
