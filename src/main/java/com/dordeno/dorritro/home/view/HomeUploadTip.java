/*
 * Shows a home-screen banner with the outcome of a video upload: a success popup, a fail popup, a
 * success popup with a template promotion row, or the promotion row on its own. updateTip, showTip
 * and showTemplateTip set currentType, which popup and rows are visible, and the video id and
 * export URL that clicks will use. One shared click listener routes taps to the HomeTipListener
 * callbacks and analytics events. TemplateShowRecord keeps a per-day count of promotion shows in
 * preferences. isTemplateAEnabled and isTemplateBEnabled combine that count with remote config to
 * decide whether a promotion may appear.
 */
package com.dordeno.dorritro.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.base.context.AppContext;
import app.utils.DensityUtils;
import core.media.common.base.utils.image.ImageLoader;
import app.utils.SpUtils;
import core.show.app.home.R;
import core.show.app.home.data.api.MaterialApi;
import app.apkinfo.CreatorRouter;
import app.apkinfo.Analytics;
import app.apkinfo.DateUtils;

import com.dordeno.dorritro.config.CreateUserToTemplateConfig;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.selterel.garvotia.module.service.multivideo.MaterialInfoBean;

import java.util.HashMap;
import java.util.List;

public class HomeUploadTip extends FrameLayout {
    /**
     * TYPE_SUCCESS shows the plain success popup, and TYPE_FAIL shows the fail popup.
     * TYPE_SUCCESS_TEMPLATE shows the success popup plus the template row with text A.
     * TYPE_TEMPLATE_FAIL shows only the template row inside the success popup.
     */
    public static final int TYPE_SUCCESS = 0;
    public static final int TYPE_FAIL = 1;
    public static final int TYPE_SUCCESS_TEMPLATE = 2;
    public static final int TYPE_TEMPLATE_FAIL = 3;

    private View templateLayout;
    private View templateLine;
    private View successLayout;
    private View successLine;
    private TextView templateText;
    private TextView templateButton;

    private View successPopup;
    private View failPopup;

    private ImageView successThumb;
    private ImageView failThumb;

    private ImageView retryButton;
    private ImageView draftButton;
    private ImageView whatsappButton;
    private ImageView playButton;

    private HomeTipListener tipListener;
    /**
     * -1 means nothing is shown. The template click reads it to label its events "success" or
     * "fail".
     */
    private int currentType = -1;
    /**
     * 0 means no video is known, and play and cover taps are then ignored. showTip always passes
     * 0.
     */
    private int puid;
    /**
     * Handed back unchanged to onMaterialLoaded after the share query.
     */
    private String exportUrl = "";

    public HomeUploadTip(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public HomeUploadTip(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public HomeUploadTip(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Attaching to this view makes the layout's views children of this FrameLayout, which
        // every findViewById below relies on.
        LayoutInflater.from(context).inflate(R.layout.popwindow_upload_tip, this, true);

        successThumb = findViewById(R.id.iv_thumb_upload_success);
        failThumb = findViewById(R.id.iv_thumb_upload_fail);

        retryButton = findViewById(R.id.iv_btn_retry_upload_fail);

        draftButton = findViewById(R.id.iv_btn_draft_upload_fail);
        whatsappButton = findViewById(R.id.iv_btn_whatsapp_upload_success);
        playButton = findViewById(R.id.iv_btn_play_upload_success);

        successPopup = findViewById(R.id.popUploadSuccess);
        failPopup = findViewById(R.id.popUploadFail);
        // template
        templateLayout = findViewById(R.id.layoutTipTemplate);
        templateLine = findViewById(R.id.lineTipBottomTemplate);
        successLayout = findViewById(R.id.layoutTipSuccess);
        successLine = findViewById(R.id.lineTipBottomSuccess);
        templateText = findViewById(R.id.textViewTemplatePopTip);
        templateButton = findViewById(R.id.buttonTemplatePopTip);

        // clickListener is a field initializer, so it is already set when the constructors reach
        // initViews.
        successThumb.setOnClickListener(clickListener);

        retryButton.setOnClickListener(clickListener);

        draftButton.setOnClickListener(clickListener);
        whatsappButton.setOnClickListener(clickListener);
        playButton.setOnClickListener(clickListener);
        successPopup.setOnClickListener(clickListener);
        failPopup.setOnClickListener(clickListener);
        // templateA、B
        templateButton.setOnClickListener(clickListener);
        // Lets children draw outside this view's bounds.
        setClipChildren(false);
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cover and play taps both open the video through onPlay; only the reported label
            // differs.
            if (v.equals(successThumb) || v.equals(playButton)) {
                if (tipListener != null && puid != 0) {
                    tipListener.onPlay(puid);
                    reportUploadSuccess(v.equals(playButton) ? "play" : "cover");
                }
            } else if (v.equals(draftButton)) {
                if (tipListener != null) {
                    tipListener.onDraft();
                    reportUploadFail("draft");
                }
            } else if (v.equals(whatsappButton)) {
                if (tipListener != null) {
                    // Share does not call the listener directly. It first queries the material for
                    // puid, and the result arrives through onMaterialLoaded.
                    fetchMaterial();
                    reportUploadSuccess("share");
                }

            } else if (v.equals(retryButton)) {
                if (tipListener != null) {
                    tipListener.onRetry();
                    reportUploadFail("retry");
                }
            } else if (v.equals(templateButton)) {
                // Unlike the other buttons, this works without a listener: it opens the template
                // group when remote config exists, logs two events, then hides the banner.
                // currentType is read before hidePopup resets it to -1.
                CreateUserToTemplateConfig config = CreateUserToTemplateConfig.getRemoteValue();
                if (null != config) {
                    CreatorRouter.openMainTabWithGroup(getContext(), config.getTemplateGroupId());
                }
                HashMap<String, String> eventExtra = new HashMap<>();
                eventExtra.put("from", currentType == TYPE_SUCCESS_TEMPLATE ? "success" : "fail");
                Analytics.getInstance().onKVEvent(AppContext.getContext(), "Post_Convert_Popup_Click", eventExtra);

                HashMap<String, String> map = new HashMap<>();
                map.put("from", (currentType == TYPE_SUCCESS_TEMPLATE ? "convert_pop_success" : "convert_pop_fail"));
                Analytics.getInstance().onKVEvent(AppContext.getContext(), "Templates_List_Enter", map);
                hidePopup();
            }
        }
    };

    private void fetchMaterial() {
        // A one-element array lets the anonymous callback store the result that onFinish later
        // passes on.
        MaterialInfoBean[] materialInfoBean = new MaterialInfoBean[]{null};

        tipListener.getMaterialCallback().queryMaterial(puid, new RetrofitCallback<List<MaterialInfoBean>>() {

            @Override
            public void onFinish() {
                super.onFinish();
                // Passes whatever onSuccess stored, or null if it stored nothing, such as when the
                // list was null or empty.
                tipListener.onMaterialLoaded(exportUrl, materialInfoBean[0]);
            }

            @Override
            public void onSuccess(List<MaterialInfoBean> materialInfoBeans) {
                if (materialInfoBeans == null || materialInfoBeans.isEmpty()) {
                    return;
                }
                // Only the first returned item is used.
                materialInfoBean[0] = materialInfoBeans.get(0);
            }
        });
    }

    private void reportUploadFail(String action) {
        HashMap<String, String> map = new HashMap<>();
        map.put("operation", action);
        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Video_Upload_Fail_Operation", map);
    }

    private void reportUploadSuccess(String action) {
        HashMap<String, String> map = new HashMap<>();
        map.put("operation", action);
        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Video_Upload_Success_Operation", map);
    }

    /**
     * Variants A and B share one daily cap in TemplateShowRecord.
     */
    public static boolean isTemplateAEnabled() {
        CreateUserToTemplateConfig config = CreateUserToTemplateConfig.getRemoteValue();
        return (config != null && config.isOpenA()) && !TemplateShowRecord.INSTANCE.isLimitReached();
    }

    public static boolean isTemplateBEnabled() {
        CreateUserToTemplateConfig config = CreateUserToTemplateConfig.getRemoteValue();
        return (config != null && config.isOpenB()) && !TemplateShowRecord.INSTANCE.isLimitReached();
    }

    public static class TemplateShowRecord {

        /**
         * Preference keys for the last show time and that day's show count.
         */
        private static final String TIME_KEY = "SP_KEY_LAST_SHOW_TEMPLATE_TIME_V421";
        private static final String COUNT_KEY = "SP_KEY_LAST_SHOW_TEMPLATE_COUNT_V421";

        /**
         * Created once when the class is first used, so the stored state is loaded only then.
         */
        public static TemplateShowRecord INSTANCE = new TemplateShowRecord();

        private int showCount = 0; // 当天展示次数
        public long lastShowTime = 0; // 上次展示时间

        private TemplateShowRecord() {
            loadState();
        }

        /**
         * When the stored time is not today, including the default 0 when nothing was ever shown,
         * both keys are cleared and the count stays 0. For example, 3 shows yesterday give a count
         * of 0 today. The state is not reloaded if the day changes while the process lives.
         */
        private void loadState() {
            lastShowTime = SpUtils.getLong(AppContext.getContext(), TIME_KEY, 0L);

            // 不是当天刷新状态
            if (!DateUtils.isToday(lastShowTime)) {
                lastShowTime = System.currentTimeMillis();
                SpUtils.remove(AppContext.getContext(), TIME_KEY);
                SpUtils.remove(AppContext.getContext(), COUNT_KEY);
            } else { // 是当天同步状态
                showCount = SpUtils.getInt(AppContext.getContext(), COUNT_KEY, 0);
            }
        }

        /**
         * The cap comes from remote config. With a maximum of 2 and 2 recorded shows, the limit is
         * reached.
         */
        public boolean isLimitReached() {
            CreateUserToTemplateConfig config = CreateUserToTemplateConfig.getRemoteValue();
            return showCount >= config.getMaxTimes();
        }

        /**
         * Saves both the time and the count on each show, so a later process start on the same day
         * resumes the count.
         */
        public void recordShow() {
            showCount++;
            SpUtils.putLong(AppContext.getContext(), TIME_KEY, System.currentTimeMillis());
            SpUtils.putInt(AppContext.getContext(), COUNT_KEY, showCount);
        }
    }

    public int getCurrTip() {
        return currentType;
    }

    /**
     * Hides the whole banner; the inner popups keep their own visibility.
     */
    public void hidePopup() {
        setVisibility(GONE);
        currentType = -1;
    }

    public void setOnHomeTipClickListener(HomeTipListener listener) {
        this.tipListener = listener;
    }


    /**
     * Passes an empty thumbnail, puid 0 and an empty export URL, so play and cover taps do nothing
     * afterwards.
     */
    public void showTip(final int type, boolean show) {
        updateTip(type, show, "", 0, "");
    }

    public void updateTip(final int type, boolean show, String uri, int puid, String exportUrl) {
        // Hiding skips all branch handling and resets the type through hidePopup.
        if (!show) {
            hidePopup();
        } else {
            setVisibility(VISIBLE);
            currentType = type;
            this.puid = puid;
            this.exportUrl = exportUrl;
            if (type == TYPE_SUCCESS_TEMPLATE || type == TYPE_SUCCESS) {
                if (show) {
                    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.upload_pop_enter);
                    if (type == TYPE_SUCCESS) {
                        templateLayout.setVisibility(GONE);
                        templateLine.setVisibility(GONE);
                        successLayout.setVisibility(VISIBLE);
                        successLine.setVisibility(VISIBLE);
                    } else { // template
                        // Text A comes from remote config, which is read here without a null
                        // check.
                        templateText.setText(CreateUserToTemplateConfig.getRemoteValue().getTextA());
                        templateLayout.setVisibility(VISIBLE);
                        templateLine.setVisibility(VISIBLE);
                        successLayout.setVisibility(VISIBLE);
                        successLine.setVisibility(VISIBLE);
                        // report
                        HashMap<String, String> eventExtra = new HashMap<>();
                        eventExtra.put("from", "success");
                        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Post_Convert_Popup_Exposure", eventExtra);
                        // Counts toward the daily cap only when the promotion is actually shown.
                        TemplateShowRecord.INSTANCE.recordShow();
                    }
                    // Only one of the two popups is visible at a time. The enter animation plays
                    // on the one shown.
                    failPopup.setVisibility(GONE);
                    successPopup.setVisibility(VISIBLE);
                    successPopup.startAnimation(animation);
                } else {
                    if (successPopup.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    successPopup.setVisibility(GONE);
                    reportUploadSuccess("close");
                }

                if (show) {
                    // The thumbnail is loaded into whichever popup was just shown.
                    ImageLoader.load(successThumb, uri, DensityUtils.dp(2.0F));
                }
            } else if (type == TYPE_FAIL) {
                if (show) {
                    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.upload_pop_enter);
                    failPopup.setVisibility(VISIBLE);
                    successPopup.setVisibility(GONE);

                    failPopup.startAnimation(animation);
                } else {
                    if (failPopup.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.upload_pop_exit);
                    failPopup.startAnimation(animation);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            failPopup.setVisibility(GONE);
                            reportUploadFail("close");
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }

                if (show) {
                    ImageLoader.load(failThumb, uri, DensityUtils.dp(2.0F));
                }
            } else if (type == TYPE_TEMPLATE_FAIL) {
                // template
                templateLayout.setVisibility(VISIBLE);
                templateLine.setVisibility(VISIBLE);
                successLayout.setVisibility(GONE);
                successLine.setVisibility(GONE);
                if (show) {
                    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.upload_pop_enter);
                    successPopup.setVisibility(VISIBLE);
                    successPopup.startAnimation(animation);
                    failPopup.setVisibility(GONE);
                    // 只在展示时做记录
                    TemplateShowRecord.INSTANCE.recordShow();
                } else {
                    if (successPopup.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    successPopup.setVisibility(GONE);
                }
            }
        }
        if (!show) {
            currentType = -1;
        }
    }

    /**
     * Shows the promotion with text B and no separator line, and makes the banner visible. It
     * leaves puid, the export URL and failPopup untouched, logs a "fail" exposure and counts
     * toward the daily cap.
     */
    public void showTemplateTip() {
        currentType = TYPE_TEMPLATE_FAIL;
        templateLayout.setVisibility(VISIBLE);
        templateLine.setVisibility(GONE);
        successLayout.setVisibility(GONE);
        successLine.setVisibility(GONE);
        templateText.setText(CreateUserToTemplateConfig.getRemoteValue().getTextB());

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.upload_pop_enter);
        successPopup.setVisibility(VISIBLE);
        successPopup.startAnimation(animation);

        setVisibility(VISIBLE);
        // report
        HashMap<String, String> eventExtra = new HashMap<>();
        eventExtra.put("from", "fail");
        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Post_Convert_Popup_Exposure", eventExtra);

        TemplateShowRecord.INSTANCE.recordShow();
    }

    /**
     * getMaterialCallback supplies the service that share queries; the other methods receive the
     * outcome of each tap.
     */
    public interface HomeTipListener {
        void onPlay(int puid);

        void onMaterialLoaded(String exportUrl, MaterialInfoBean response);

        void onRetry();

        void onDraft();

        MaterialApi.MaterialService getMaterialCallback();
    }
}
