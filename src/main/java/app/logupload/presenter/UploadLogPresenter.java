/*
 * Lets the user pick a date and share that day's log file. The callback given to attach supplies
 * the activity and receives the chosen date, so attach must run before either click handler. The
 * dateEntity field is shared by both handlers; it stays null until a date is picked or an upload
 * is tried, and then defaults to today.
 */
package app.logupload.presenter;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import app.log.Logger;
import app.logupload.model.DateEntity;
import app.logupload.mvp.UploadLogView;
import app.utils.FileUtils;

import com.privatra.dorritro.library.commonutils.ToastUtils;
import com.dordeno.share.api.ShareService;
import com.dordeno.share.api.config.ShareParamsConfig;
import com.dordeno.share.api.config.ShareStream;
import com.dordeno.share.api.config.ShareStreamType;
import com.dordeno.dorritro.router.ModuleServiceMgr;

public class UploadLogPresenter implements UploadLogView {

    private static final String TAG = "UploadLogPresenterImpl";

    private UploadLogCallback request;
    private DateEntity dateEntity;

    @Override
    public void onUploadLogClick() {
        if (dateEntity == null) {
            dateEntity = DateEntity.create();
        }
        Logger.debug(TAG, "dateEntity.toLogFilePath():" + FileUtils.fileExists(dateEntity.getLogFilePath()));
        // When that day has no log file, only a toast is shown and nothing is shared.
        if (!FileUtils.fileExists(dateEntity.getLogFilePath())) {
            ToastUtils.showNotificationToast(request.getActivity(), "not Log File!", 0);
            return;
        }
        ShareService service = ModuleServiceMgr.getService(ShareService.class);
        // Shares the single log file as a file stream with share type 32.
        ShareParamsConfig configMore = new ShareParamsConfig()
                .setmShareSnsType(32)
                .addStream(new ShareStream(ShareStreamType.FILE, dateEntity.getLogFilePath()));
        service.share(request.getActivity(), configMore, null);
    }

    @Override
    public void onDateClick() {
        // Today's values seed the dialog; the stored month is 1-based text, hence the minus one
        // when it is parsed back for the picker.
        DateEntity today = DateEntity.create();
        new DatePickerDialog(request.getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                dateEntity = new DateEntity();
                dateEntity.setYear(year);

                // The picker reports months from 0, so the month is shifted before padding,
                // matching DateEntity.create.
                month = month + 1;
                dateEntity.setMonth(month < 10 ? "0" + String.valueOf(month) : String.valueOf(month));
                dateEntity.setDay(dayOfMonth < 10 ? "0" + String.valueOf(dayOfMonth) : String.valueOf(dayOfMonth));
                request.onDateChosen(dateEntity);
            }
        }, today.getYear(), Integer.valueOf(today.getMonth()) - 1, Integer.valueOf(today.getDay()))
                .show();

    }

    @Override
    public void attach(UploadLogCallback request) {
        this.request = request;
    }
}
