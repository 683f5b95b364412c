/*
 * Shows a failure dialog for an export flow, choosing its title, description, sample image and
 * which of four action buttons appear from a dialog type set before display. Callers configure it
 * through setDialogMessage or setDialogWithConfig, attach a CloudOperatorListener, then call show.
 * The type, message and config are read only when the view is built in onViewCreated, so they must
 * be set before that. Each action button reports its choice to the listener and then dismisses the
 * dialog, while the close icon dismisses without any callback.
 */
package com.selterel.library.widget.component.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.image.ImageLoader;
import app.library.widget.res.R;

import com.dordeno.dorritro.config.ExportErrorConfig;

public class CloudExportStateDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Type codes compared by equality in initView; a value matching none of them leaves every view
     * as the layout defines it.
     */
    public static final int DIALOG_TYPE_PROCESS_ERROR = 0;
    public static final int DIALOG_TYPE_NO_FACE_ERROR = 1;
    public static final int DIALOG_TYPE_NO_HAIR_ERROR = 2;
    public static final int DIALOG_TYPE_FORMAT_ERROR = 3;
    public static final int DIALOG_TYPE_FORCE_MAKE = 4;
    public static final int DIALOG_TYPE_SELECT_PICTURE_NO_FACE = 5;
    /**
     * Selected only through setDialogWithConfig, which also supplies the config that initView
     * reads; the value only needs to differ from the other type codes.
     */
    public static final int DIALOG_TYPE_CONFIG = 12263456;
    public static final int DIALOG_TYPE_LOCAL_EXPORT_ERROR = 1114112;

    /**
     * Tokens searched for as substrings of the config's action string, so a single string such as
     * "reselect,retry" enables several buttons at once.
     */
    public static final String ACTION_RESELECT = "reselect";
    public static final String ACTION_RETRY = "retry";
    public static final String ACTION_QUIT = "quit";
    public static final String ACTION_STILL = "still";

    /**
     * Set only by setDialogWithConfig and read only when dialogType is DIALOG_TYPE_CONFIG.
     */
    private ExportErrorConfig.ConfigBean configInfo;
    private int dialogType;
    private String message;
    private CloudOperatorListener cloudOperatorListener;
    private ImageView closeImg;
    private FrameLayout sampleContainer;
    private TextView failTip;
    private TextView stateTitle;
    private ImageView imageViewSample;
    private TextView stateDesc;
    private Button reselectPhotoBtn;
    private Button retryBtn;
    private Button quitBtn;
    private Button stillMakeBtn;

    private void initView(View rootView) {
        stateTitle = rootView.findViewById(R.id.tv_export_fail_text);
        imageViewSample = rootView.findViewById(R.id.imageViewSample);
        stateDesc = rootView.findViewById(R.id.tv_export_fail_desc);
        closeImg = rootView.findViewById(R.id.iv_dialog_close);
        closeImg.setOnClickListener(this);
        sampleContainer = rootView.findViewById(R.id.fl_face_sample_container);
        reselectPhotoBtn = rootView.findViewById(R.id.btn_reselect_photo);
        reselectPhotoBtn.setOnClickListener(this);
        retryBtn = rootView.findViewById(R.id.btn_export_retry);
        retryBtn.setOnClickListener(this);
        quitBtn = rootView.findViewById(R.id.btn_quit);
        quitBtn.setOnClickListener(this);
        stillMakeBtn = rootView.findViewById(R.id.btn_still_make);
        stillMakeBtn.setOnClickListener(this);
        // Falls back to a default description when no message was given; the config and
        // select-picture branches ignore message and set their own text.
        if (TextUtils.isEmpty(message)) {
            message = getResources().getString(R.string.str_export_fail_tip_desc);
        }
        // Config-driven branch: the title, the description and an optional sample image come from
        // the config bean, and the buttons come from its action string.
        if (dialogType == DIALOG_TYPE_CONFIG) {
            stateTitle.setText(configInfo.getTitle());
            stateDesc.setText(configInfo.getDes());
            if (TextUtils.isEmpty(configInfo.getImage())) {
                sampleContainer.setVisibility(View.GONE);
            } else {
                sampleContainer.setVisibility(View.VISIBLE);
                ImageLoader.load(imageViewSample, configInfo.getImage());
            }
            if (TextUtils.isEmpty(configInfo.getAction())) { // 没有具体的action显示就不需要处理以下内容了
                // With no action string, reselect is the only button left visible.
                reselectPhotoBtn.setVisibility(View.VISIBLE);
                retryBtn.setVisibility(View.GONE);
                quitBtn.setVisibility(View.GONE);
                stillMakeBtn.setVisibility(View.GONE);
            } else {
                // Each button is checked independently, so an action string naming none of the
                // four tokens hides all of them and leaves only the close icon.
                reselectPhotoBtn.setVisibility(configInfo.getAction().contains(ACTION_RESELECT) ? View.VISIBLE
                        : View.GONE);
                retryBtn.setVisibility(configInfo.getAction().contains(ACTION_RETRY) ? View.VISIBLE :
                        View.GONE);
                quitBtn.setVisibility(configInfo.getAction().contains(ACTION_QUIT) ? View.VISIBLE :
                        View.GONE);
                stillMakeBtn.setVisibility(configInfo.getAction().contains(ACTION_STILL) ?
                            View.VISIBLE : View.GONE);
            }
        } else if (dialogType == DIALOG_TYPE_LOCAL_EXPORT_ERROR) {
            // Local export and process errors share one layout: the description plus a single quit
            // button, with no sample image.
            reselectPhotoBtn.setVisibility(View.GONE);
            sampleContainer.setVisibility(View.GONE);
            retryBtn.setVisibility(View.GONE);
            quitBtn.setVisibility(View.VISIBLE);
            stillMakeBtn.setVisibility(View.GONE);
            stateDesc.setText(message);
        } else if (dialogType == DIALOG_TYPE_PROCESS_ERROR) {
            reselectPhotoBtn.setVisibility(View.GONE);
            sampleContainer.setVisibility(View.GONE);
            retryBtn.setVisibility(View.GONE);
            quitBtn.setVisibility(View.VISIBLE);
            stillMakeBtn.setVisibility(View.GONE);
            stateDesc.setText(message);
        } else if (dialogType == DIALOG_TYPE_NO_FACE_ERROR) {
            reselectPhotoBtn.setVisibility(View.VISIBLE);
            sampleContainer.setVisibility(View.VISIBLE);
            retryBtn.setVisibility(View.GONE);
            quitBtn.setVisibility(View.GONE);
            stillMakeBtn.setVisibility(View.GONE);
            stateDesc.setText(message);
        } else if (dialogType == DIALOG_TYPE_NO_HAIR_ERROR) {
            reselectPhotoBtn.setVisibility(View.VISIBLE);
            sampleContainer.setVisibility(View.VISIBLE);
            retryBtn.setVisibility(View.GONE);
            quitBtn.setVisibility(View.GONE);
            stillMakeBtn.setVisibility(View.GONE);
            stateDesc.setText(message);
        } else if (dialogType == DIALOG_TYPE_FORMAT_ERROR) {
            reselectPhotoBtn.setVisibility(View.VISIBLE);
            sampleContainer.setVisibility(View.GONE);
            retryBtn.setVisibility(View.GONE);
            quitBtn.setVisibility(View.GONE);
            stillMakeBtn.setVisibility(View.GONE);
            stateDesc.setText(message);
        } else if (dialogType == DIALOG_TYPE_FORCE_MAKE) {
            reselectPhotoBtn.setVisibility(View.GONE);
            sampleContainer.setVisibility(View.GONE);
            retryBtn.setVisibility(View.VISIBLE);
            quitBtn.setVisibility(View.GONE);
            stillMakeBtn.setVisibility(View.GONE);
            stateDesc.setText(message);
        } else if (dialogType == DIALOG_TYPE_SELECT_PICTURE_NO_FACE) {
            reselectPhotoBtn.setVisibility(View.VISIBLE);
            sampleContainer.setVisibility(View.VISIBLE);
            retryBtn.setVisibility(View.GONE);
            quitBtn.setVisibility(View.GONE);
            stillMakeBtn.setVisibility(View.VISIBLE);
            stateTitle.setText(getContext().getResources().getString(R.string.str_no_face_detected));
            stateDesc.setText(getContext().getResources().getString(R.string.str_no_face_detected_tip));
        }
    }

    @Override
    public void onClick(View v) {
        // The close icon uses plain dismiss and notifies no listener; the buttons below use
        // dismissAllowingStateLoss, so a click that arrives after state is saved does not throw.
        if (v == closeImg) {
            dismiss();
        } else if (v == reselectPhotoBtn) {
            // A missing listener is tolerated; the dialog still closes.
            if (cloudOperatorListener != null) {
                cloudOperatorListener.onReselect();
            }
            dismissAllowingStateLoss();
        } else if (v == retryBtn) {
            if (cloudOperatorListener != null) {
                cloudOperatorListener.onRetry();
            }
            dismissAllowingStateLoss();
        } else if (v == quitBtn) {
            if (cloudOperatorListener != null) {
                cloudOperatorListener.onQuit();
            }
            dismissAllowingStateLoss();
        } else if (v == stillMakeBtn) {
            if (cloudOperatorListener != null) {
                cloudOperatorListener.onStillMake();
            }
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background leaves only the inflated layout's own drawing visible
        // instead of the default dialog window background.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.library_widget_cloud_export_state_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    public void setCloudOperatorListener(CloudOperatorListener cloudOperatorListener) {
        this.cloudOperatorListener = cloudOperatorListener;
    }

    /**
     * Must be called before the dialog's view is created; a null or empty message is replaced by
     * the default description in initView.
     */
    public void setDialogMessage(int dialogType, String message) {
        this.dialogType = dialogType;
        this.message = message;
    }

    /**
     * Rejects a null config up front, because the config branch of initView dereferences
     * configInfo without a check.
     */
    public void setDialogWithConfig(ExportErrorConfig.ConfigBean config) {
        if (config == null) {
            throw new RuntimeException("ExportErrorConfig.ConfigBean can not be null!");
        }

        this.dialogType = DIALOG_TYPE_CONFIG;
        this.configInfo = config;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A remove transaction is committed before show adds the fragment again, for the case
        // where this instance is already attached to the manager; any exception is printed and
        // swallowed, and the dialog is then simply not shown.
        try {
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback for the four action buttons; each method runs at most once per click, before the
     * dialog dismisses itself.
     */
    public interface CloudOperatorListener {
        void onReselect();

        void onRetry();

        void onQuit();

        void onStillMake();
    }
}
