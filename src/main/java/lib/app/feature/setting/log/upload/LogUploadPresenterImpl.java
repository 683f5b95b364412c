/*
 * Sits between the upload-log page and the log upload service. pickDate opens a DatePickerDialog
 * that starts on the day currently held, stores the user's choice and reports it through the
 * callback. upload passes the held day's Date to the service and then shows a short toast.
 */
package lib.app.feature.setting.log.upload;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.logupload.ILogUploadService;

import java.util.Calendar;

import lib.app.feature.setting.R;
import lib.app.feature.setting.log.LogUploadPresenter;
import lib.app.feature.setting.log.model.LogDate;

/**
 * Keeps the picked day (today at first) and hands it to the log upload service.
 */
public class LogUploadPresenterImpl implements LogUploadPresenter {

    private Callback callback;
    /**
     * Starts at today, so upload works even if no day was ever picked.
     */
    private LogDate selected = LogDate.today();

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void pickDate() {
        // Without a callback or an activity there is nothing to attach the dialog to, so the call
        // does nothing.
        FragmentActivity activity = callback == null ? null : callback.getActivity();
        if (activity == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selected.getDate());
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // Only the year, month and day are replaced. The time of day stays at the current
                // time from getInstance, and the month is zero-based, as DatePicker reports it.
                picked.set(year, month, dayOfMonth);
                selected = new LogDate(picked.getTime());
                // Reads the callback as it is when the date is set, not as it was when the dialog
                // opened.
                callback.onDateSelected(selected);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void upload() {
        ILogUploadService service = ModuleServiceMgr.getService(ILogUploadService.class);
        // When no service is found, nothing is uploaded and no toast is shown.
        if (service == null) {
            return;
        }
        service.upload(selected.getDate());
        // The toast needs an activity. The upload has already been handed to the service whether
        // or not a toast appears.
        if (callback != null && callback.getActivity() != null) {
            Toast.makeText(callback.getActivity(), R.string.home_upload_log_started, Toast.LENGTH_SHORT).show();
        }
    }
}
