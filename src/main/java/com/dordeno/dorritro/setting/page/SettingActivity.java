/*
 * Builds the settings screen and sends each row tap to its action. initViews stores the activity
 * as appContext and calls setupViews, which looks up every row and attaches one shared
 * ClickDispatcher. The dispatcher compares the tapped view with each stored field and calls the
 * matching handler. Handlers open external apps or web pages, start hybrid pages through the
 * module service, share text, log analytics events, restore purchases or confirm clearing the
 * cache. onResume refreshes the community label from preferences and uses communityText without a
 * null check, so it relies on setupViews having assigned it.
 */
package com.dordeno.dorritro.setting.page;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import lib.base.common.android.utils.CacheUtils;
import app.utils.SpUtils;
import app.about.AboutLauncher;
import common.show.framework.dialog.VidDialog;
import lib.app.feature.rating.RateHelper;
import lib.app.feature.setting.Dismissible;
import lib.app.feature.setting.R;
import app.apkinfo.Analytics;
import app.apkinfo.CreatorRouter;
import app.remoteconfig.RemoteConfigManager;
import app.galnezo.GpPayClient;

import com.privatra.dorritro.library.commonutils.ToastUtils;
import com.dordeno.dorritro.base.BaseActivity;
import com.dordeno.dorritro.dialog.VidAlertDialog;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.selterel.garvotia.module.service.IAppPageRecorderService;
import com.selterel.garvotia.module.service.h5.IVidHybirdService;

import java.util.HashMap;

public class SettingActivity extends BaseActivity implements Dismissible {

    private static final String TAG = "SettingActivity";
    /**
     * Sent under the key "u" by openHybridPage: FIRST for the user agreement row, SECOND for the
     * privacy policy row and THIRD for the rules row.
     */
    public static final String PAGE_URL_FIRST = "https://pages.example/web/h5template/f98bcf01-8ac6-42e0-ad04-d6f4449d1b0d-language=en/dist/index.html";
    public static final String PAGE_URL_SECOND = "https://pages.example/web/h5template/b69607d3-d0d6-4852-bceb-162c9d675e5e-language=en/dist/index.html";
    public static final String PAGE_URL_THIRD = "https://pages.example/web/h5template/f33a20bb-e69b-451b-8a3a-f45e926452e3-language=en/dist/index.html";

    /**
     * Row and button views assigned in setupViews; ClickDispatcher tells taps apart by comparing
     * the clicked view against these fields.
     */
    private View mastProLayout;
    private TextView cacheText;
    private View cacheLayout;
    private View aboutLayout;
    private View rateUsLayout;
    private View recommendFriendLayout;
    private View feedbackLayout;

    private View rulesLayout;
    private View privacyPolicyLayout;
    private View userAgreementLayout;

    private TextView communityText;
    private View communityLayout;

    private TextView telegramButton;
    private TextView whatsappButton;
    private TextView facebookButton;
    private TextView instagramButton;
    /**
     * Set to this activity in initViews; clearCache uses it for cache calls and its toast.
     */
    private Context appContext;
    /**
     * Invite links opened by openTelegram and openWhatsapp.
     */
    private String telegramUrl ="https://t.me/joinchat/exampleInviteCode";
    private String whatsappUrl ="https://chat.whatsapp.com/exampleInviteCode";

    /**
     * Closes the screen to meet the Dismissible contract.
     */
    @Override
    public void dismiss() {
        finish();
    }


    /**
     * An empty stored value leaves the community label as it is, so a label is only replaced once
     * a choice has been saved. The service is fetched twice, and the page is recorded only when
     * the first lookup returns non-null.
     */
    @Override
    public void onResume() {
        super.onResume();

        String lang = SpUtils.getString(this, "system_select_community_en", "");
        if (!TextUtils.isEmpty(lang)) {
            communityText.setText(lang);
        }
        if (ModuleServiceMgr.getService(IAppPageRecorderService.class) != null) {
            ModuleServiceMgr.getService(IAppPageRecorderService.class).recordCurrentPage("SETTING");
        }
    }


    /**
     * One listener for every row. Checks run top to bottom, the first matching field wins, and a
     * view that matches none is ignored. The private constructor still lets setupViews create it,
     * because an inner class is accessible from its outer class.
     */
    public class ClickDispatcher implements View.OnClickListener {

        private ClickDispatcher() {
        }

        @Override
        public void onClick(View view) {
            if (view.equals(cacheLayout)) {
                showClearCacheDialog();
            } else if (view.equals(aboutLayout)) {
                openAboutUs();
            } else if (view.equals(rateUsLayout)) {
                openRateUs();
            } else if (view.equals(recommendFriendLayout)) {
                shareApp();
            } else if (view.equals(feedbackLayout)) {
                openFeedback();
            } else if (view.equals(whatsappButton)) {
                openWhatsapp();
            } else if (view.equals(facebookButton)) {
                openFacebookGroup();
            } else if (view.equals(telegramButton)) {
                openTelegram();
            } else if (view.equals(instagramButton)) {
                openInstagram();
            }else if(view.equals(userAgreementLayout)){
                openHybridPage(SettingActivity.this, PAGE_URL_FIRST);
            }else if(view.equals(privacyPolicyLayout)){
                openHybridPage(SettingActivity.this, PAGE_URL_SECOND);
            }else if(view.equals(rulesLayout)){
                openHybridPage(SettingActivity.this, PAGE_URL_THIRD);
            }else if (view.equals(mastProLayout)) {
                restorePro();
                ToastUtils.showTypedToastById(R.string.str_restore_success, ToastUtils.ToastType.SUCCESS);
            }else if(view.equals(communityLayout)){
                // Opens the language picker. When this screen comes back, onResume rereads the
                // saved community label.
                Intent Intent = new Intent(SettingActivity.this, SettingLanguageActivity.class);
                startActivity(Intent);
            }
        }
    }

    /**
     * Static so any activity can open a hybrid page. The URL goes into a Bundle under "u", which
     * the hybrid service receives. The service lookup is used without a null check.
     */
    public static void openHybridPage(Activity activity, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("u", url);
        ModuleServiceMgr.getService(IVidHybirdService.class).startPage(activity, bundle);
    }

    /**
     * Shows the rating prompt, then logs the click with an empty parameter map.
     */
    private void openRateUs() {
        RateHelper.getInstance().show(this);
        Analytics.getInstance().onKVEvent(getApplicationContext(), "Setting_Rateus_Click", new HashMap<>());
    }

    /**
     * When the pay client is already available it queries purchases directly. Otherwise it
     * initializes the client first. Both paths report a single boolean to showRestoreResult.
     */
    private void restorePro() {
        if (GpPayClient.getInstance().isAvailable()) {
            GpPayClient.getInstance().queryPurchasesAsync(success -> showRestoreResult(success));
        } else {
            GpPayClient.getInstance().initClient(success -> showRestoreResult(success));
        }
    }

    /**
     * Shares plain text through the system chooser.
     */
    private void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        // The remote config value is preferred. TextUtils.isEmpty treats both null and "" as
        // missing, so either case falls back to the built-in message.
        String content = RemoteConfigManager.getInstance().getString("RELEASE_APP_SHARE_URL_V2_1_0");
        if (TextUtils.isEmpty(content)) {
            content = "More status videos on ExampleApp! Get it for free ! https://share.example/app";
        }
        intent.putExtra(Intent.EXTRA_TEXT, content);
        startActivity(Intent.createChooser(intent,
                getString(R.string.str_setting_share)));
        Analytics.getInstance().onKVEvent(getApplicationContext(), "Setting_Rencommendus", new HashMap<>());
    }

    private void openFeedback() {
        // Opens the feedback fragment by route string with no extra arguments, then logs with the
        // activity as context.
        CreatorRouter.openFragment(SettingActivity.this, "http://home/FragmentFeedback", null);
        Analytics.getInstance().onKVEvent(SettingActivity.this, "User_Slide_Feedback_V1_8_0", new HashMap<>());
    }

    private void openAboutUs() {
        AboutLauncher.openAbout(this);
        Analytics.getInstance().onKVEvent(getApplicationContext(), "Setting_Aboutus_Click", new HashMap<>());
    }

    /**
     * Limiting the intent to the app's package means startActivity throws when that app is not
     * installed. The catch then shows a "not installed" toast instead of crashing.
     */
    private void openWhatsapp() {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(whatsappUrl));
            browserIntent.setPackage("com.whatsapp");
            startActivity(browserIntent);

        } catch (Exception e) {
            ToastUtils.showDefaultToast(R.string.str_about_us_not_whatsapp);
        }
    }
    public static void openAppMarket(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "App market not found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * getPackageInfo throws when the app is missing, which jumps to the catch before the app link
     * is tried. The catch also covers a failed start of that app link.
     */
    public void openFacebookGroup() {
        try {
            String packageName = "com.facebook.katana";
            this.getPackageManager().getPackageInfo(packageName, 0);
            String GROUP_URL = "fb://group/100000000000000";
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GROUP_URL)));
        } catch (Exception e) {
            // Facebook app missing: open the group in the browser
            String GROUP_URL_WEB = "https://www.facebook.com/groups/100000000000000";
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GROUP_URL_WEB)));
        }
    }

    /**
     * No package is set, so any installed handler for the link, app or browser, may open it.
     */
    private void openTelegram() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(telegramUrl));
        startActivity(intent);
    }

    /**
     * The "_u" link is aimed at the app's package first. If no activity handles it, the same
     * profile opens as a plain web link, without "_u", in any handler.
     */
    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/exampleofficial");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        likeIng.setPackage("com.instagram.android");
        try {
            startActivity(likeIng);
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/exampleofficial")));
        }
    }

    /**
     * true shows the success toast; false shows the "cannot find pro" failure toast.
     */
    private void showRestoreResult(boolean success) {
        if (success) {
            ToastUtils.showTypedToastById(R.string.str_restore_success, ToastUtils.ToastType.SUCCESS);
        } else {
            ToastUtils.showTypedToastById(R.string.str_restore_cannot_find_pro, ToastUtils.ToastType.FAILED);
        }
    }

    /**
     * Buckets the cache size in MB for analytics. For example, 120 gives "100-150M" and 300 gives
     * ">250M". The same map is logged on the click and passed on, so the confirm event carries the
     * same bucket.
     */
    private void showClearCacheDialog() {
        HashMap<String, String> clearCacheParams = new HashMap<>();
        long cacheSize = CacheUtils.getCacheSizeMb(this);
        String cacheSizeStr = "";
        if (cacheSize < 50) {
            cacheSizeStr = "<50M";
        } else if (cacheSize < 100) {
            cacheSizeStr = "50-100M";
        } else if (cacheSize < 150) {
            cacheSizeStr = "100-150M";
        } else if (cacheSize < 250) {
            cacheSizeStr = "150-250M";
        } else if (cacheSize < 250) {
            cacheSizeStr = "150-250M";
        } else {
            cacheSizeStr = ">250M";
        }
        clearCacheParams.put("volume", cacheSizeStr);
        Analytics.getInstance().onKVEvent(getApplicationContext(), "Setting_CacheClean_Click", clearCacheParams);
        new VidAlertDialog.Builder()
                .setHasTitle(true)
                .setTitle(getString(R.string.str_clear_cache))
                .setMessage(getString(R.string.str_clear_cache_tips))

                .setHasLeftButton(true)
                .setLeftButton(getString(R.string.str_cancel), new VidDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(VidDialog vidDialogInterface) {
                        vidDialogInterface.dismiss();
                    }
                })

                .setRightButton(getString(R.string.str_clear), new VidDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(VidDialog vidDialogInterface) {
                        clearCache(clearCacheParams);
                        vidDialogInterface.dismiss();
                    }
                })
                .build().show(getSupportFragmentManager());
    }

    /**
     * Logs the confirm event, clears the cache, then recomputes the label from the new size so the
     * row shows the size after clearing.
     */
    private void clearCache(HashMap<String, String> clearCacheParams) {
        Analytics.getInstance().onKVEvent(getApplicationContext(), "Setting_CacheClean_Confirm", clearCacheParams);
        CacheUtils.clearCache(appContext);
        cacheText.setText(CacheUtils.getCacheSizeText(appContext));
        ToastUtils.showTypedToastWithDuration(appContext, R.string.str_setting_clear_cache_success, Toast.LENGTH_SHORT, ToastUtils.ToastType.SUCCESS);
    }

    /**
     * appContext must be assigned before setupViews, because later cache clearing depends on it.
     */
    @Override
    public void initViews() {
        appContext = this;
        SettingActivity.this.setupViews();
    }


    /**
     * The cache label is filled right away from the current size. The back image gets its own
     * listener that finishes the activity. The fourteen tappable views all share the dispatcher;
     * communityText only shows text and takes no taps.
     */
    private void setupViews() {
        cacheLayout = findViewById(R.id.layout_cache);
        aboutLayout = findViewById(R.id.layout_about_as);
        rateUsLayout = findViewById(R.id.layout_rate_us);
        recommendFriendLayout = findViewById(R.id.layout_recommend_friend);
        feedbackLayout = findViewById(R.id.layout_feed_back);
        cacheText = (TextView) findViewById(R.id.dorritro_setting_cache_text);
        cacheText.setText(CacheUtils.getCacheSizeText(this));
        whatsappButton = findViewById(R.id.btn_whatsapp);
        facebookButton = findViewById(R.id.btn_fb);
        telegramButton = findViewById(R.id.btn_telegram);
        instagramButton = findViewById(R.id.btn_ins);
        userAgreementLayout = findViewById(R.id.layout_user_agreement);
        privacyPolicyLayout = findViewById(R.id.layout_privacy_policy);
        rulesLayout = findViewById(R.id.layout_rules);
        mastProLayout = findViewById(R.id.layout_mast_pro);
        communityLayout = findViewById(R.id.layout_community);
        communityText = (TextView) findViewById(R.id.dorritro_community_text);

        ClickDispatcher clickDispatcher = new ClickDispatcher();
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingActivity.this.finish();
            }
        });
        cacheLayout.setOnClickListener(clickDispatcher);
        aboutLayout.setOnClickListener(clickDispatcher);
        rateUsLayout.setOnClickListener(clickDispatcher);
        recommendFriendLayout.setOnClickListener(clickDispatcher);
        feedbackLayout.setOnClickListener(clickDispatcher);
        whatsappButton.setOnClickListener(clickDispatcher);
        facebookButton.setOnClickListener(clickDispatcher);
        telegramButton.setOnClickListener(clickDispatcher);
        instagramButton.setOnClickListener(clickDispatcher);
        userAgreementLayout.setOnClickListener(clickDispatcher);
        privacyPolicyLayout.setOnClickListener(clickDispatcher);
        rulesLayout.setOnClickListener(clickDispatcher);
        mastProLayout.setOnClickListener(clickDispatcher);
        communityLayout.setOnClickListener(clickDispatcher);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dorritro_setting_main_layout;
    }
}
