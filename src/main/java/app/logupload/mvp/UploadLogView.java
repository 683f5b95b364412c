/*
 * Presenter contract for the log upload screen: handles upload and date clicks and reports chosen
 * dates through its callback.
 */
package app.logupload.mvp;

import app.logupload.model.DateEntity;

public interface UploadLogView extends BasePresenter<UploadLogView.UploadLogCallback> {

    void onUploadLogClick();

    void onDateClick();

    interface UploadLogCallback extends ActivityProvider {
        void onDateChosen(DateEntity dateEntity);
    }
}
