/*
 * Full-screen dialog over a translucent black backdrop that tells the user the network is off or
 * poor. The type sets the action button's label: settings for CLOSE and retry for BAD. The button
 * runs the caller's onConfirm, logs a click analytics event and dismisses. show fades the content
 * in and logs a page-show event. Both show and dismiss do nothing when the context is null or is a
 * finishing activity.
 */
package com.dordeno.dorritro.home.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.core.base.context.AppContext;
import app.base.common.home.R;
import app.apkinfo.Analytics;

import com.selterel.garvotia.module.service.dialog.IDialogService;

import java.util.HashMap;

/**
 * app无网络状态弹窗
 */
public class NoNetworkDialog extends Dialog {

    public enum NoNetworkType {
        CLOSE,
        BAD
    }


    private Context context;

    private View contentView;

    private IDialogService.DialogCallback callback;

    private TextView actionButton;

    private NoNetworkType type = null;

    public NoNetworkDialog(@NonNull final Context context, NoNetworkType type) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;

        contentView = LayoutInflater.from(context).inflate(R.layout.dorritro_home_no_network_dialog_dialog, null, false);
        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            // ARGB 0x99000000 is black at alpha 0x99, about 60 percent opaque.
            window.setBackgroundDrawable(new ColorDrawable(0x99000000));
        }
        View viewClose = contentView.findViewById(R.id.viewClose);
        actionButton = (TextView) contentView.findViewById(R.id.button);

        // type is still null here, so any non-null type passes setType's equality check and labels
        // the button.
        setType(type);


        viewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void trackNetError(boolean isClick) {
        String eventId = isClick ? "Net_Error_Button_Click" : "Net_Error_Page_Show";
        // Any type other than CLOSE, including null, is reported as no_internet.
        String netErr = type == NoNetworkType.CLOSE ? "data_off" : "no_internet";
        HashMap<String, String> map = new HashMap<>();
        map.put("net_err_type", netErr);
        Analytics.getInstance().onKVEvent(AppContext.getContext(), eventId, map);
    }


    @Override
    public void dismiss() {
        if (context == null) {
            return;
        }

        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        // type is reset only when a visible dialog is dismissed, so the next setType relabels the
        // button even with the same type.
        if (contentView != null && isShowing()) {
            super.dismiss();
            type = null;
        }
        super.dismiss();
    }

    public void setCallback(IDialogService.DialogCallback callback) {
        this.callback = callback;
    }

    public void setType(NoNetworkType type) {

        // Repeating the current type does nothing, which keeps the existing label and listener.
        if (this.type == type) {
            return;
        }

        this.type = type;

        if (this.type == NoNetworkType.CLOSE) {
            actionButton.setText(this.context.getString(R.string.str_settings));
        } else {
            actionButton.setText(this.context.getString(R.string.str_retry));
        }


        // The listener reads callback at click time, so a callback set later through setCallback
        // is the one used.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onConfirm();
                }
                // Logged before dismiss, while type still holds the value that was shown.
                trackNetError(true);
                dismiss();
            }
        });

    }

    @Override
    public void show() {
        if (context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        try {

            super.show();

            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
            contentView.startAnimation(animation);

            trackNetError(false);
        } catch (Exception e) {
            // A failure while showing or animating is swallowed and reported as an analytics error
            // event instead.
            HashMap<String, String> map = new HashMap<>();
            map.put("eventName2", "NoNetworkDialogShowError");
            Analytics.getInstance().onKVEvent(AppContext.getContext(), "EVENT_ERROR_V2_6_6", map);
        }
    }
}
