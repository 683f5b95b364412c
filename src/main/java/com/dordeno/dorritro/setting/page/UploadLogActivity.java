/*
 * Runs the log upload screen by linking a view to a presenter. initViews builds the view on
 * rootView, shows today's date and creates the presenter. It then sets callbacks in both
 * directions: upload and date taps on the view go to the presenter, and a date the presenter picks
 * is written back into the view. Each callback returns this activity as the host.
 */
package com.dordeno.dorritro.setting.page;

import androidx.fragment.app.FragmentActivity;

import lib.app.feature.setting.R;
import lib.app.feature.setting.log.LogUploadPresenter;
import lib.app.feature.setting.log.model.LogDate;
import lib.app.feature.setting.log.upload.LogUploadPresenterImpl;
import lib.app.feature.setting.view.UploadLogView;
import lib.app.feature.setting.view.impl.UploadLogViewImpl;

import com.dordeno.dorritro.base.BaseActivity;

/**
 * 上传日志页面
 */
public class UploadLogActivity extends BaseActivity {
    private UploadLogView datePicker;
    private LogUploadPresenter logUploader;
    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_log;
    }

    @Override
    public void initViews() {
        datePicker = new UploadLogViewImpl(rootView);
        // Starts the view on today's date before the user picks another day.
        datePicker.setDate(LogDate.today().getDateText());
        logUploader = new LogUploadPresenterImpl();

        datePicker.setCallback(new UploadLogView.Callback() {
            @Override
            public FragmentActivity getActivity() {
                return UploadLogActivity.this;
            }

            @Override
            public void onUploadClick() {
                logUploader.upload();
            }

            @Override
            public void onDateClick() {
                logUploader.pickDate();
            }
        });

        // Completes the loop: the picked date's text is shown in the view.
        logUploader.setCallback(new LogUploadPresenter.Callback() {
            @Override
            public FragmentActivity getActivity() {
                return UploadLogActivity.this;
            }

            @Override
            public void onDateSelected(LogDate item) {
                datePicker.setDate(item.getDateText());
            }
        });
    }
}
