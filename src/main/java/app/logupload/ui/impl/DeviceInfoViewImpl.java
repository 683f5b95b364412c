/*
 * Binds the device info layout. It looks up its views once, forwards clicks on the date area,
 * upload button and title to the attached callback, and shows the stored device id. Listeners read
 * callback at click time, so attach must be called before the user can tap.
 */
package app.logupload.ui.impl;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.logupload.R;
import app.logupload.ui.DeviceInfoView;
import app.utils.SpUtils;

import com.dordeno.dorritro.wiget.DorriTroTitleView;

public class DeviceInfoViewImpl implements DeviceInfoView {

    private ViewHolder views;
    private DeviceInfoCallback callback;

    /**
     * Caches the view lookups so each findViewById runs once per screen.
     */
    private class ViewHolder {
        private RelativeLayout container;
        private TextView uploadLogButton;
        private TextView uploadDateButton;
        private DorriTroTitleView titleView;
        private TextView deviceIdView;

        private ViewHolder(View view) {
            container = view.findViewById(R.id.selectDateLayout);
            uploadLogButton = view.findViewById(R.id.uploadLog);
            uploadDateButton = view.findViewById(R.id.uploadDate);
            titleView = view.findViewById(R.id.titleView);
            deviceIdView = view.findViewById(R.id.deviceId);
        }
    }

    public DeviceInfoViewImpl(View view) {
        views = new ViewHolder(view);
        views.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onDateClick();
            }
        });
        views.uploadLogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onUploadLogClick();
            }
        });
        views.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the title bar closes the hosting activity.
                callback.getActivity().finish();
            }
        });
        // An empty ColorDrawable with alpha 0 and a hidden bottom line make the title bar
        // transparent.
        views.titleView.setBackground(new ColorDrawable());
        views.titleView.getBackground().setAlpha(0);
        views.titleView.getBottomLine().setAlpha(0.0F);

        // Falls back to an empty string when no device id is stored; selectable text lets the user
        // copy it.
        String deviceId = SpUtils.getString(view.getContext(), "device_id", "");
        views.deviceIdView.setText(deviceId);
        views.deviceIdView.setTextIsSelectable(true);
    }


    @Override
    public void setUploadDate(String date) {
        views.uploadDateButton.setText(date);
    }

    @Override
    public void attach(DeviceInfoCallback callback) {
        this.callback = callback;
    }
}
