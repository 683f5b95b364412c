/*
 * Full-screen dialog that, for one template, sends the template's saved .vvc project on to
 * MediaSourceFacade.startQuLinkForced, and reports each showing and each tap to analytics. The
 * constructor inflates the layout, wires the close and submit buttons, logs the exposure, and
 * checks once whether the package com.videoeditorpro.android is installed. That flag then chooses
 * the operation code sent with each tap. Submitting finds the project file on an IO thread, moving
 * it out of the legacy folder if needed. Back on the main thread, it builds a share link whose
 * domain comes from remote config according to the SIM country. show fades the layout in, and
 * dismiss fades it out.
 */
package app.editor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.utils.BuildConfig;
import app.remoteconfig.RemoteConfigManager;
import app.mediasource.MediaSourceFacade;
import app.ui.loading.LoadingDialogHelper;
import app.apkinfo.Analytics;
import app.asset.AudioConfig;
import app.asset.FileUtils;
import app.editor.config.ModuleResource;

import app.core.base.context.AppContext;

import com.dordeno.mobile.platform.mediasource.link.MediaSourceShareLink;
import com.dordeno.mobile.platform.mediasource.link.ShareLinkParams;
import com.dordeno.dorritro.utils.SimCardUtil;
import com.lorlavia.mobile.tools.service.template.VidTemplate;

import io.reactivex.Observable;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CutEditDialog extends Dialog {
    private Context context;
    private View layout;
    /**
     * Set once in the constructor and never refreshed, so if the app is installed while the dialog
     * is open, the reported codes do not change.
     */
    private boolean isAppInstalled;
    private VidTemplate template;
    private String categoryName;

    /**
     * template must be non-null, because reportExposure reads it before the constructor returns.
     * An empty content string keeps the layout's own text.
     */
    public CutEditDialog(@NonNull Context context, String content,String categoryName, VidTemplate template) {
        super(context, ModuleResource.Style.FullscreenDialog);
        layout = LayoutInflater.from(getContext()).inflate(ModuleResource.Layout2.module_tool_dialog_goto_cut_edit, null, false);
        setContentView(layout);
        this.context = context;
        this.template = template;
        this.categoryName = categoryName;
        Window window = getWindow();
        if (window != null) {
            // A ColorDrawable with no color is fully transparent, so only the inflated layout
            // shows.
            window.setBackgroundDrawable(new ColorDrawable());
        }
        // Taps outside the dialog do not close it. Closing goes through the close icon or a call
        // to dismiss.
        setCanceledOnTouchOutside(false);
        TextView tvContent = layout.findViewById(ModuleResource.Id.tv_content);
        TextView tvSubmit = layout.findViewById(ModuleResource.Id.tv_submit);
        TextView tvBottomHint = layout.findViewById(ModuleResource.Id.tv_bottom_hint);
        ImageView ivClose = layout.findViewById(ModuleResource.Id.iv_close);
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
        ivClose.setOnClickListener(this::onCloseClick);
        tvSubmit.setOnClickListener(v -> {
            onSubmitClick(template, v);
        });
        reportExposure();
        isAppInstalled = isPackageInstalled(context);
    }


    private String buildShareLink(String videoUrl) {
        ShareLinkParams params = new ShareLinkParams();
        params.appName = "vivacut";
        params.domain = getDomain();
        params.campaign = "mast2cut";
        params.adset = "" + template.getTtidLong();
        JSONObject todoContent = new JSONObject();
        JSONObject extra = new JSONObject();
        try {
            todoContent.put("url", videoUrl);
            todoContent.put("ttid", "" + template.getTtidLong());
            extra.put("todocontent", todoContent);
            extra.put("todocode", 500003);
            params.extra = extra.toString();
            return MediaSourceShareLink.buildPenetrateUrl(params);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    // remote config holds a list of {country, domain}; falls back to the default domain
    private String getDomain() {
        // The release key is read only when the build is neither debug nor test. Otherwise the
        // debug key is used.
        String config = RemoteConfigManager.getInstance().getString(!BuildConfig.IS_DEBUG && !BuildConfig.IS_TEST ? "RELEASE_EDIT_CUT_DEEPLINK_V_1_2_2" : "debug_edit_cut_deeplink_v_1_2_2");
        HashMap<String, String> domainMap = new HashMap<>();
        try {
            JSONArray array = new JSONArray(config);
            for (int i = 0; i < array.length(); i++) {
                // If two entries share a country, the later one wins. An entry without a country
                // or domain field stores "" for it.
                domainMap.put(array.getJSONObject(i).optString("country"), array.getJSONObject(i).optString("domain"));
            }
        } catch (JSONException e) {
            // On malformed config, entries parsed before the error stay in the map. If the text
            // does not parse at all, the map stays empty and the fallback domain is used.
            e.printStackTrace();
        }
        String countryCode = SimCardUtil.getCountryCode(getContext());
        // For example, if the config lists the SIM's country code, that entry's domain is
        // returned. Any other code, or a failed lookup, gives the fixed fallback URL.
        return domainMap.containsKey(countryCode) ? domainMap.get(countryCode) : "https://api-sgp.editor.example";
    }

    /**
     * Calls super.dismiss, because this class's own dismiss only starts the fade. The dialog is
     * closed only when the context is an Activity that is not finishing, and only if the dialog is
     * still showing.
     */
    private void dismissIfShowing() {
        if (context != null && context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
            if (isShowing()) {
                super.dismiss();
            }
        }
    }

    /**
     * Reports 2 when the app is installed and 4 when it is not, then starts the animated dismiss.
     */
    private void onCloseClick(View view) {
        if (isAppInstalled) {
            reportOperation(2);
        } else {
            reportOperation(4);
        }
        dismiss();
    }

    /**
     * Declared to throw Exception so it can be passed directly as the subscriber in onSubmitClick.
     * An empty path means no project was found, and only the code -100 is reported.
     */
    private void openEditor(String outTemplatePath) throws Exception {
        if(!TextUtils.isEmpty(outTemplatePath)){
            if (isAppInstalled) {
                reportOperation(1);
            } else {
                reportOperation(3);
            }
            String link = buildShareLink(outTemplatePath);
            LoadingDialogHelper.show(getContext());
            // The context must be an Activity here. The loading dialog is closed by the callback
            // passed to startQuLinkForced.
            MediaSourceFacade.startQuLinkForced((Activity) context, "mast_vvc_edit", "", link, "", LoadingDialogHelper::dismiss);
        }else{
            reportOperation(-100);
        }
    }

    private void onSubmitClick(VidTemplate template, View view) {
        // For a ttid of "123", the file is "123.vvc". It is looked for first in PROJECT_DIR and
        // then in the legacy folder. Each subscription emits exactly one value, with "" when
        // neither file exists. The file checks and the move run on the IO scheduler, and
        // openEditor runs on the main thread because it shows a dialog and starts a link from the
        // Activity.
        Observable.<String>create(emitter -> {
            String filename = template.getTtid().concat(".vvc");
            String legacyPrjPath = AudioConfig.LEGACY_ROOT_DIR + AudioConfig.PATH_SEPARATOR + filename;
            String prjPath = AudioConfig.PROJECT_DIR + filename;
            if (FileUtils.isFilePath(prjPath)) {
                emitter.onNext(prjPath);
            } else if (FileUtils.isFilePath(legacyPrjPath)) {
                // move a project left in the legacy folder into the project folder
                FileUtils.moveFile(legacyPrjPath, AudioConfig.PROJECT_DIR);
                emitter.onNext(prjPath);
            } else {
                emitter.onNext("");
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::openEditor);
    }

    /**
     * Any NameNotFoundException is taken to mean the package is not installed, and the method
     * returns false.
     */
    public boolean isPackageInstalled(Context context) {
        PackageManager pi = context.getPackageManager();
        try {
            pi.getPackageInfo("com.videoeditorpro.android", PackageManager.GET_SIGNING_CERTIFICATES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Overrides the platform dismiss, so every close path, including the close icon, plays the
     * fade-out first. The real dismiss follows 400 ms later through dismissIfShowing.
     */
    @Override
    public void dismiss() {
        Animation animationIn = AnimationUtils.loadAnimation(getContext(),
                android.R.anim.fade_out);
        layout.startAnimation(animationIn);
        layout.postDelayed(this::dismissIfShowing, 400);
    }

    /**
     * Template_name prefers getTitleFromTemplate and falls back to getTitle when that is empty.
     */
    public void reportExposure() {
        HashMap<String, String> map = new HashMap<>();
        map.put("ttid", template.getTtid());
        if (!TextUtils.isEmpty(template.getTitleFromTemplate())) {
            map.put("Template_name", template.getTitleFromTemplate());
        } else {
            map.put("Template_name", template.getTitle());
        }
        map.put("Template_type", template.getTypeName());
        map.put("template_subtype", template.getSubtype());
        map.put("Category_Name", categoryName);
        Analytics.getUserBehaviorService().onKVEvent(AppContext.getAppContext(), "Cut_Edit_Rule_Exposure", map);
    }

    /**
     * Codes in use in this class: 1 is submit with the app installed, 3 is submit without it, 2 is
     * close with it, 4 is close without it, and -100 is submit when no project file exists.
     */
    public void reportOperation(int operType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Operation_and_installed", String.valueOf(operType));
        map.put("ttid", template.getTtid());
        if (!TextUtils.isEmpty(template.getTitleFromTemplate())) {
            map.put("Template_name", template.getTitleFromTemplate());
        } else {
            map.put("Template_name", template.getTitle());
        }
        map.put("Template_type", template.getTypeName());
        map.put("template_subtype", template.getSubtype());
        map.put("Category_Name", categoryName);
        Analytics.getUserBehaviorService().onKVEvent(AppContext.getAppContext(), "Cut_Edit_Rule_operation", map);
    }


    @Override
    public void show() {
        // The fade starts after super.show, once the layout is attached to the shown window.
        super.show();
        Animation animation = AnimationUtils.loadAnimation(getContext(),
                android.R.anim.fade_in);
        layout.startAnimation(animation);
    }
}
