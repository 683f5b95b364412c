/*
 * Feedback screen where the user enters a contact (phone digits or an e-mail address) and a
 * message, and can tick a box to attach logs. The form is posted together with a JSON string of
 * device and app details. initView wires the views once the layout exists, and two text watchers
 * keep the send view's alpha at 1.0 only while both fields have text. sendSuggestions treats that
 * alpha as its enabled flag, validates the fields, then calls requestAddFeedback followed by
 * uploadLog. Half a second after a successful post, the hosting activity is finished.
 */
package com.dordeno.dorritro.home.page;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.core.base.context.AppContext;
import shared.info.app.utils.AppInfoUtils;
import shared.module.main.home.R;
import network.OrderRepository;
import app.utils.BuildConfig;
import app.network.NetworkUtils;
import app.utils.SpUtils;
import shared.platform.common.android.utils.SystemInfoUtils;
import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;

import com.privatra.dorritro.library.commonutils.ToastUtils;
import com.dordeno.dorritro.base.BaseFragment;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.lorlavia.mobile.common.service.logupload.ILogUploadService;
import com.selterel.garvotia.retrofit.entity.EmptyEntity;
import com.selterel.widget.loadingview.LoadingView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers this fragment with the router as a fragment leaf reachable by the scheme
 * home/FragmentFeedback.
 */
@RouteNode(branch = @RouteBranch(name = "com.dordeno.dorritro.home.RouterMapHome"), leafType = LeafType.FRAGMENT, scheme = "home/FragmentFeedback")
public class FragmentFeedback extends BaseFragment {

    /**
     * Contact field, accepted either as digits only or as an e-mail address.
     */
    private EditText etEmail;
    private EditText etContent;
    /**
     * Its alpha doubles as the enabled state: 1.0 means both fields are filled, 0.4 means they are
     * not.
     */
    private View tvSendView;
    /**
     * Read twice per send: once to prefix the description and once to decide on the log upload.
     */
    private CheckBox mCheckBox;

    @SuppressLint("SetTextI18n")
    private void initView() {
        // Before the layout is inflated there is no view, so nothing is wired and the fields stay
        // unset.
        if (getView() == null) {
            return;
        }
        getView().findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callActivityBack();
            }
        });
        etEmail = getView().findViewById(R.id.etEmail);
        etContent = getView().findViewById(R.id.etContent);
        tvSendView = getView().findViewById(R.id.tvSendView);
        TextView textView = getView().findViewById(R.id.tv_device_id);
        // Shows the device id stored under the "device_id" preference key, or an empty string when
        // it is absent.
        textView.setText("Deviceid: " + SpUtils.getString(getActivity(), "device_id", ""));
        SpannableString ss = new SpannableString(getResources().getString(R.string.str_feedback_mobile_number_simple));
        // A 12 dp span (dip = true) over the whole hint keeps the hint small, whatever the text
        // size of the EditText.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);
        ss.setSpan(ass, 0, ss.length(), (Spannable.SPAN_EXCLUSIVE_EXCLUSIVE));
        SpannedString span = new SpannedString(ss);
        etEmail.setHint(span);

        tvSendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSuggestions();
            }
        });

        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The new e-mail text is checked untrimmed while the content is trimmed, so an
                // e-mail of " " with content "hi" still gives alpha 1.0; sendSuggestions then
                // trims it and rejects it as empty.
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(etContent.getText().toString().trim())) {
                    tvSendView.setAlpha(1.0f);
                } else {
                    tvSendView.setAlpha(0.4f);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirror of the e-mail watcher: the untrimmed content is checked, and the e-mail
                // is trimmed.
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(etEmail.getText().toString().trim())) {
                    tvSendView.setAlpha(1.0f);
                } else {
                    tvSendView.setAlpha(0.4f);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mCheckBox = (CheckBox) getView().findViewById(R.id.agree_check_box);
    }

    /**
     * Collects device and app details into a flat JSON string; "auid" and "Nickname" are always
     * empty, and on a JSONException whatever was already put is still returned.
     */
    private String genSysInfo() {
        JSONObject jbSysInfo = new JSONObject();
        try {
            jbSysInfo.put("auid", "");
            jbSysInfo.put("Nickname", "");
            jbSysInfo.put("lang", AppInfoUtils.getLanguage());
            jbSysInfo.put("community", AppInfoUtils.getCommunity());
            jbSysInfo.put("channel", BuildConfig.CHANNEL);
            jbSysInfo.put("country", Locale.getDefault().getCountry());
            jbSysInfo.put("system", SystemInfoUtils.getSystem());
            jbSysInfo.put("brand", SystemInfoUtils.getBrand());
            jbSysInfo.put("model", SystemInfoUtils.getModel());
            jbSysInfo.put("network", SystemInfoUtils.getNetworkType(mActivity));
            jbSysInfo.put("ip", SystemInfoUtils.getIp(mActivity));
            jbSysInfo.put("DeviceID", AppInfoUtils.getDeviceId());
            jbSysInfo.put("AppKey", AppInfoUtils.getAppKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jbSysInfo.toString();
    }


    private void sendSuggestions() {
        // An alpha below 1.0 means a field was empty at its last change, so the click is ignored
        // without any message.
        if (tvSendView.getAlpha() < 1.0f) {
            return;
        }
        String email = etEmail.getText().toString().trim();
        String content = etContent.getText().toString().trim();
        String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(email);

        // the contact may be a phone number (digits only) or an e-mail address
        if (TextUtils.isEmpty(email) || (!TextUtils.isDigitsOnly(email) && !matcher.matches())) {
            // Digits such as "12345" pass without the regex; "abc" fails both checks and lands
            // here.
            ToastUtils.showTypedToastWithDuration(
                    mActivity,
                    R.string.str_suggestion_contact_error,
                    Toast.LENGTH_SHORT,
                    ToastUtils.ToastType.FAILED
            );
            return;
        }

        if (TextUtils.isEmpty(content)) {
            ToastUtils.showTypedToastWithDuration(
                    mActivity,
                    R.string.str_suggestion_content_empty,
                    Toast.LENGTH_SHORT,
                    ToastUtils.ToastType.FAILED
            );
            return;
        }
        // Ticking the box marks the description, e.g. "app crashes" becomes "[Log]app crashes".
        if (mCheckBox.isChecked()) {
            content = "[Log]".concat(content);
        }
        requestAddFeedback(email, content);
        // Runs right after the request is started (or skipped when offline), without waiting for
        // its result.
        uploadLog();
    }

    private void uploadLog() {
        if (mCheckBox.isChecked()) {
            ILogUploadService uploadService = ModuleServiceMgr.getService(ILogUploadService.class);
            if (uploadService != null) {
                // The upload is given the current time.
                uploadService.upload(Calendar.getInstance().getTime());
            }
        }

    }

    private void requestAddFeedback(String email, String content) {
        // The dialog is closed on every exit: the offline branch, onSuccess and onFinish.
        LoadingView.showDialog(this);

        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            LoadingView.dismissDialog();
            ToastUtils.showTypedToast(
                    AppContext.getContext(),
                    AppContext.getContext().getResources().getString(R.string.str_no_network_tips),
                    Toast.LENGTH_SHORT,
                    ToastUtils.ToastType.NO_NETWORK
            );
            return;
        }
        // The body has three keys: the contact, the possibly prefixed description, and the JSON
        // string from genSysInfo.
        Map<String, String> addFeedbackRequest = new HashMap<>();
        addFeedbackRequest.put("contact", email);
        addFeedbackRequest.put("description", content);
        addFeedbackRequest.put("info", genSysInfo());

        OrderRepository.submitFeedback(addFeedbackRequest, new RetrofitCallback<EmptyEntity>() {
            @Override
            public void onSuccess(EmptyEntity response) {
                LoadingView.dismissDialog();

                ToastUtils.showTypedToastWithDuration(
                        mActivity,
                        R.string.str_suggestion_commit_success,
                        Toast.LENGTH_SHORT,
                        ToastUtils.ToastType.SUCCESS
                );
                // Waits 500 ms so the success toast is visible, then finishes the activity unless
                // it is null or already finishing.
                etContent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mActivity && !mActivity.isFinishing()) {
                            mActivity.finish();
                        }
                    }
                }, 500);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // The error code is filled into the failure string as text.
                String tip = (getResources()).getString(R.string.str_suggestion_commit_error);
                ToastUtils.showTypedToast(mActivity, String.format(tip, String.valueOf(code)), Toast.LENGTH_LONG, ToastUtils.ToastType.FAILED);
            }

            @Override
            public void onFinish() {
                // The dialog is closed here as well, because onError does not close it.
                super.onFinish();

                LoadingView.dismissDialog();
            }
        });


    }

    @Override
    public int getLayoutResId() {
        // Sets ADJUST_PAN so the keyboard pans the window instead of resizing it; this runs each
        // time the base class asks for the layout.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.fragment_home_feedback;
    }

    @Override
    public void afterInject() {
        // initView needs getView() to be non-null, so it is run here, after injection.
        initView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String returnPageName() {
        return "反馈页面";
    }
}
