/*
 * Wraps a rewarded-ad client, created once and reused, that lets the user remove the template
 * watermark, with settings taken from a remote AdConfigHolder chosen by build type. loadAd
 * preloads an ad and reports Ad_Request and Remove_Logo_Show events. showAd shows a loaded ad at
 * once, or loads one and shows it on arrival, and showAdInternal attaches play and click tracking.
 * When the client signals onRetry, the static removeLogoFlag and the instance's rewardRemoved turn
 * true, and isAdReady then reports removal as effective while the config is open, or whenever the
 * pay service says the user is pro.
 */
package app.ad;

import android.app.Activity;
import android.text.TextUtils;

import ad.proxy.AdCompleteListener;
import ad.proxy.AdLoadListener;
import ad.proxy.AdShowListener;
import ad.proxy.RewardedAdManager;
import app.ads.config.AdConfigHolder;
import app.ads.config.WatermarkConfig;
import app.apkinfo.Analytics;
import app.log.Logger;
import app.remoteconfig.RemoteConfigManager;
import app.utils.BuildConfig;
import app.core.base.context.AppContext;

import com.dordeno.dorritro.lib.ad.Vendor;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.selterel.garvotia.module.service.pay.IModulePayService;

import java.util.HashMap;

/**
 *  移除水印激励视频广告帮助类
 */
public class WatermarkAdHelperImpl implements AdSwitcher {
    private static final String TAG = "WatermarkAdPresenterHelperImpl";
    /**
     * Filled from remote config in the constructor, or from WatermarkConfig.create when that is
     * absent; supplies ad_source for every event, the ad ids, the open switch and the watermark
     * text.
     */
    public WatermarkConfig watermarkConfig;

    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/5224354917";

    /**
     * Set by setPlacement and copied by loadAd at call time into its Remove_Logo_Show events, so a
     * later setPlacement does not change the ttid reported for a load already started.
     */
    private String templateTtid;// 模板ttid
    /**
     * Created once by initAdClient; every listener and callback setter below targets this single
     * client.
     */
    private RewardedAdManager adClient;

    /**
     * Kept once getInstance creates it; the constructor is private, so getInstance is the only way
     * to obtain a helper.
     */
    private static WatermarkAdHelperImpl instance;
    /**
     * Returned by isAdShowing; set true by the onRetry callback and written directly by
     * setAdEnabled.
     */
    private boolean rewardRemoved = false;
    /**
     * Static: onRetry and refreshAd set it, and releaseAd clears it, including the clear done when
     * the ad client is first created; isAdReady combines it with isOpen.
     */
    private static boolean removeLogoFlag = false;

    public static WatermarkAdHelperImpl getInstance() {
        if (instance == null) {
            instance = new WatermarkAdHelperImpl();
        }
        return instance;
    }

    private WatermarkAdHelperImpl() {
        // QA and debug builds read the debug key and release builds read the release key, so the
        // two build types use separate remote ad settings.
        String key = (BuildConfig.qa || BuildConfig.debug)? "debug_ad_config_v1_0_8" : "RELEASE_AD_CONFIG_V_1_0_8";
        AdConfigHolder holder = RemoteConfigManager.getInstance().getObject(key, AdConfigHolder.class);
        if (holder != null) {
            watermarkConfig = holder.getWatermarkAdConfig();
        }
        // Covers both a missing holder and a holder without a watermark section.
        if (watermarkConfig == null) {
            watermarkConfig = WatermarkConfig.create();
        }

        Logger.info(TAG, "[init] watermarkConfig: " + watermarkConfig);
    }

    private void trackAdPlay() {
        HashMap<String, String> keyValue = new HashMap<>(4);
        keyValue.put("ad_source", watermarkConfig.getAdChannelForUserBehavior()); // admob
        keyValue.put("from", "remove_logo");
        keyValue.put("ad_format", "reward"); // native banner reward
        Analytics.getUserBehaviorService().onKVEvent(AppContext.getContext(), "Ad_Play", keyValue);
    }

    private void trackAdClick() {
        HashMap<String, String> keyValue = new HashMap<>(4);
        keyValue.put("ad_source", watermarkConfig.getAdChannelForUserBehavior()); // admob
        keyValue.put("from", "remove_logo");
        keyValue.put("ad_format", "reward"); // native banner reward
        Analytics.getUserBehaviorService().onKVEvent(AppContext.getContext(), "Ad_Click", keyValue);
    }

    /**
     * Builds one Ad_Request event; errorCode is added only when non-null, so start and success
     * events carry no errorCode key while failures do.
     */
    private static void trackAdRequest(String action, Integer errorCode, String adChannelForUserBehavior) {
        HashMap<String, String> keyValue = new HashMap<>(4);
        keyValue.put("ad_source", adChannelForUserBehavior); // admob
        keyValue.put("from", "remove_logo");
        keyValue.put("ad_format", "reward"); // native banner reward
        keyValue.put("action", action);
        if (errorCode != null) {
            keyValue.put("errorCode", errorCode.toString());
        }
        Analytics.getUserBehaviorService().onKVEvent(AppContext.getContext(), "Ad_Request", keyValue);
    }

    /**
     * Always returns true, whether the ad is shown now or only requested. The retry listener is
     * installed first, so an onRetry from either path sets both flags; a load failure is only
     * forwarded to onAdLoadedListener and nothing is shown.
     */
    @Override
    public boolean showAd(final Activity activity, final AdLoadListener onAdLoadedListener, final AdShowListener listener,
                          final AdCompleteListener adCompleteListener) {
        initAdClient();
        adClient.setAdRetryListener(new AdCompleteListener() {
            @Override
            public void onRetry() {
                setRemoveLogoFlag(true);
                assignRewardRemoved(WatermarkAdHelperImpl.this, true);
                Logger.debug(TAG, "AD: onAdRewarded");
                if (adCompleteListener != null){
                    adCompleteListener.onRetry();
                }
            }
        });

        if (adClient.isAdLoaded()) {
            Logger.info(TAG, "[showAd] prepare to show ad");
            showAdInternal(activity, listener);
            return true;
        }

        // 再次加载
        Logger.debug(TAG, "AD: start loadAd");
        adClient.setAdLoadListener(new AdLoadListener() {
            @Override
            public void onAdLoaded() {
                Logger.debug(TAG, "AD: onAdLoaded");
                if (onAdLoadedListener != null) {
                    onAdLoadedListener.onAdLoaded();
                }
                // The load may finish after the screen has closed, so the ad is shown only while
                // the activity is alive, while onAdLoadedListener is notified either way.
                if (activity != null && !activity.isFinishing()) {
                    showAdInternal(activity, listener);
                }
            }

            @Override
            public void onAdFailedToLoad(int error) {
                Logger.debug(TAG, "AD: onAdFailedToLoad = " + error);
                if (onAdLoadedListener != null) {
                    onAdLoadedListener.onAdFailedToLoad(error);
                }

            }
        });
        adClient.loadAd2(false);
        return true;
    }

    /**
     * If the client already reports ready, the listener is told at once and Remove_Logo_Show is
     * logged with no new request and no Ad_Request events. Otherwise a load listener is installed,
     * the load starts and a start event is sent; success or failure later sends its own Ad_Request
     * event with the channel captured here.
     */
    @Override
    public void loadAd(final AdLoadListener listener) {
        initAdClient();
        final String ttid = templateTtid;
        if (adClient != null) {
            if (adClient.isAdReady()) {
                Logger.debug(TAG, "AD: preloadAd not Start, isAdLoading already");
                if (listener != null) {
                    listener.onAdLoaded();
                }
                HashMap<String, String> keyValue = new HashMap<>();
                keyValue.put("ttid", ttid);
                Analytics.getUserBehaviorService().onKVEvent(AppContext.getContext(), "Remove_Logo_Show", keyValue);
                return;
            }

            Logger.debug(TAG, "AD: preloadAd Start");
            final String adChannel = watermarkConfig.getAdChannelForUserBehavior();

            adClient.setAdLoadListener(new AdLoadListener() {

                @Override
                public void onAdLoaded() {
                    Logger.debug(TAG, "AD: preloadAd onAdLoaded");
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                    reportAdRequest("success", null, adChannel);
                    HashMap<String, String> keyValue1 = new HashMap<>();
                    keyValue1.put("ttid", ttid);
                    Analytics.getUserBehaviorService().onKVEvent(AppContext.getContext(), "Remove_Logo_Show", keyValue1);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Logger.debug(TAG, "AD: preloadAd onAdFailedToLoad = " + errorCode);
                    if (listener != null) {
                        listener.onAdFailedToLoad(errorCode);
                    }
                    reportAdRequest("failed", errorCode, adChannel);

                }
            });
            adClient.loadAd();
            trackAdRequest("start", null, watermarkConfig.getAdChannelForUserBehavior());

        } else {
            Logger.debug(TAG, "AD: preloadAd NOT, adClientProxy= NULL");
        }

    }

    /**
     * Public static route to trackAdRequest; status becomes the action value.
     */
    public static void reportAdRequest(String status, Integer errorCode, String adChannelForUserBehavior){
        trackAdRequest(status, errorCode, adChannelForUserBehavior);
    }

    @Override
    public void setPlacement(String ttid) {
        templateTtid = ttid;
    }

    @Override
    public boolean isOpen() {
        final boolean isOpen = watermarkConfig != null && watermarkConfig.isOpen();
        Logger.debug(TAG, "AD: isOpen = " + isOpen);
        return isOpen;
    }

    /**
     * Only clears the static removeLogoFlag; the ad client and rewardRemoved stay as they are.
     */
    @Override
    public void releaseAd() {
        setRemoveLogoFlag(false);
    }

    /**
     * Acts on the first call only. The ad id list comes from watermarkConfig with a build-type
     * default, and releaseAd runs right after creation, so a new client starts with removeLogoFlag
     * false.
     */
    public void initAdClient() {
        if (adClient == null) {
            adClient = new RewardedAdManager(AppContext.getContext(), Vendor.ADMOB);

            adClient.setAdIds(
                    watermarkConfig.getAdmobKeyList((BuildConfig.qa || BuildConfig.debug) ? AD_UNIT_ID : "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
            );
            releaseAd();
        }
    }

    /**
     * Reports rewardRemoved, not the client's display state.
     */
    @Override
    public boolean isAdShowing() {
        return rewardRemoved;
    }

    /**
     * True when the config is open and removeLogoFlag is set, for example after onRetry; otherwise
     * the pay service decides, and a missing service gives false.
     */
    @Override
    public boolean isAdReady() {
        boolean isEffectiveRemove = isOpen() && removeLogoFlag;
        Logger.debug(TAG, "AD: isEffectiveRemove = " + isEffectiveRemove);
        if (isEffectiveRemove) {
            return true;
        }
        IModulePayService service = ModuleServiceMgr.getService(IModulePayService.class);
        boolean isVip = service != null && service.isPro();
        Logger.debug(TAG, "AD: isEffectiveRemove = isVIP " + isVip);
        return isVip;
    }

    @Override
    public String getAdConfig(String defaultText) {
        if (watermarkConfig != null && !TextUtils.isEmpty(watermarkConfig.getWatermarkText())) {
            return watermarkConfig.getWatermarkText();
        }
        return defaultText;
    }

    @Override
    public void refreshAd() {
        setRemoveLogoFlag(true);
    }

    @Override
    public void setAdEnabled(boolean rewardAdRemoveFlag) {
        rewardRemoved = rewardAdRemoveFlag;
    }

    /**
     * Returns false without showing when the activity is finishing; activity must be non-null,
     * since it is dereferenced first. The callback forwards dismiss, show and click to listener
     * and logs Ad_Play on show and Ad_Click on click.
     */
    public boolean showAdInternal(Activity activity, final AdShowListener listener) {
        initAdClient();
        if (activity.isFinishing()) {
            return false;
        }
        adClient.setAdCallback(new AdShowListener() {

            @Override
            public void onAdDismissed() {
                super.onAdDismissed();
                Logger.debug(TAG, "AD: onAdClosed");
                if (listener != null) {
                    listener.onAdDismissed();
                }
            }

            @Override
            public void onAdShown() {
                super.onAdShown();
                Logger.debug(TAG, "AD: onAdOpened");
                if (listener != null) {
                    listener.onAdShown();
                }
                trackAdPlayOn(WatermarkAdHelperImpl.this);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Logger.debug(TAG, "AD: onAdClicked");
                if (listener != null) {
                    listener.onAdClicked();
                }
                trackAdClickOn(WatermarkAdHelperImpl.this);
            }
        });
        adClient.showAd2(activity);
        Logger.debug(TAG, "AD: call showAd");
        return true;
    }

    public static boolean setRemoveLogoFlag(boolean removeLogo){
        removeLogoFlag = removeLogo;
        return removeLogoFlag;
    }

    /**
     * Lets the anonymous retry listener write the given helper's rewardRemoved; returns the stored
     * value.
     */
    public static boolean assignRewardRemoved(WatermarkAdHelperImpl helper, boolean reward){
        helper.rewardRemoved = reward;
        return helper.rewardRemoved;
    }

    /**
     * These two static bridges let the anonymous show callback run the private tracking methods on
     * a given helper.
     */
    public static void trackAdPlayOn(WatermarkAdHelperImpl helper){
        helper.trackAdPlay();
    }

    public static void trackAdClickOn(WatermarkAdHelperImpl helper){
        helper.trackAdClick();
    }
}
