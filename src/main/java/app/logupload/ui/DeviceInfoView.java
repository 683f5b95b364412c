/*
 * View contract for the device info screen: forwards upload and date clicks to its callback and
 * shows the chosen date.
 */
package app.logupload.ui;

import app.logupload.mvp.BasePresenter;

public interface DeviceInfoView extends BasePresenter<DeviceInfoView.DeviceInfoCallback> {

    interface DeviceInfoCallback extends BasePresenter.ActivityProvider {
        void onUploadLogClick();
        void onDateClick();
    }

    void setUploadDate(String date);

}
