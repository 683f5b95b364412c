/*
 * The caller pushes the date text in. The view reports taps on the date and on upload through
 * Callback, which also supplies the activity.
 */
package lib.app.feature.setting.view;

import androidx.fragment.app.FragmentActivity;

/**
 * The upload-log page: the picked day and the upload button.
 */
public interface UploadLogView {

    void setDate(String dateText);

    void setCallback(Callback callback);

    interface Callback {
        FragmentActivity getActivity();

        void onUploadClick();

        void onDateClick();
    }
}
