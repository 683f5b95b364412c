/*
 * Set the callback before the other calls, because it supplies the activity that hosts the date
 * picker. It also receives each picked day, and upload sends the day currently held.
 */
package lib.app.feature.setting.log;

import androidx.fragment.app.FragmentActivity;

import lib.app.feature.setting.log.model.LogDate;

/**
 * Picks a day and uploads that day's logs.
 */
public interface LogUploadPresenter {

    void setCallback(Callback callback);

    void pickDate();

    void upload();

    interface Callback {
        FragmentActivity getActivity();

        void onDateSelected(LogDate item);
    }
}
