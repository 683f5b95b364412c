/*
 * Decides whether an ad may be shown when a template is entered, preloads it through a lazily
 * created AdClient and shows it. Daily counts of template entries and of opened ads live in fields
 * and are persisted via SpUtils. validateDates restores them at construction, onEnterTemplate
 * raises the entry count, and the open callback raises the ad count. isAdAllowed applies the
 * config rules and checkShowConditions adds the minimum gap since the last shown ad. loadAd and
 * showAd then load and show the ad, with callbacks that send analytics and forward events to the
 * caller's listener.
 */
package app.ad;

import android.app.Activity;

import app.core.base.context.AppContext;
import app.utils.BuildConfig;
import app.utils.InstallInfo;
import app.utils.SpUtils;
import app.ads.config.AdConfigHolder;
import app.ads.config.EnterAdConfig;
import ad.proxy.AdClient;
import ad.proxy.AdLoadListener;
import app.ad.client.AdShowListener;
import app.apkinfo.Analytics;
import app.apkinfo.DateUtils;
import app.remoteconfig.RemoteConfigManager;
import app.log.Logger;

import com.dordeno.dorritro.lib.ad.Vendor;

import java.util.HashMap;

public class EnterTemplateAdManager implements AdController {
    private static final String TAG = "EnterTemplateAd";
    //当天进入模版计数
    private static final String KEY_TODAY_ENTER_COUNT = "SP_KEY_TODAY_ENTER_VIDEO_COUNT";
    //最后一次进入模板时间
    private static final String KEY_LAST_ENTER_MILLIS = "SP_KEY_LAST_ENTER_VIDEO_MILLIS";
    // 已显示广告计数
    private static final String KEY_AD_COUNT_DISPLAYED = "SP_KEY_ENTER_VIDEO_AD_COUNT_DISPLAYED";
    //最后一次广告展示时间
    private static final String KEY_LAST_AD_MILLIS = "SP_KEY_LAST_ENTER_VIDEO_AD_MILLIS";

    private static EnterTemplateAdManager instance;
    private AdClient adLoader;
    /**
     * True from onAdOpened until onAdClosed; isRewarded reports it.
     */
    private boolean adShowing = false;
    private EnterAdConfig adConfig;
    /**
     * Entry and ad timestamps and counts for the current day, loaded in validateDates and left at
     * 0 when the stored time is not today.
     */
    private long lastEnterMillis = 0;
    private int enterCount = 0;
    private long lastAdMillis = 0;
    private int adDisplayedCount = 0;

    /**
     * Static, so these are shared through the class rather than the instance; lastAdShownMillis
     * drives isTooShort and lastAdClosedMillis drives wasJustClosed.
     */
    private static long lastAdShownMillis;
    private static long lastAdClosedMillis;

    private EnterTemplateAdManager() {
        // Test or debug builds read one remote key and other builds another; a missing holder or a
        // holder without this config falls back to EnterAdConfig.create().
        AdConfigHolder remoteConfig = RemoteConfigManager.getInstance().getObject(BuildConfig.TEST || BuildConfig.DEBUG ? "debug_ad_config_v1_0_8" : "RELEASE_AD_CONFIG_V_1_0_8", AdConfigHolder.class);
        if (remoteConfig != null) {
            adConfig = remoteConfig.getEnterTemplateAdConfig();
        }
        if (adConfig == null) {
            adConfig = EnterAdConfig.create();
        }
        Logger.info(TAG, "[init] adConfig: " + adConfig);
        validateDates();
    }

    public static EnterTemplateAdManager getInstance() {
        if (instance == null) {
            instance = new EnterTemplateAdManager();
        }
        return instance;
    }

    /**
     * The client is created on first use rather than in the constructor, and its ID choice depends
     * on BuildConfig.DEBUG only. loadAd, showAd and showAdInternal call this first, while
     * isAdLoaded treats a missing client as not loaded.
     */
    private void ensureAdLoader() {
        if (adLoader == null) {
            adLoader = new AdClient(AppContext.get(), Vendor.ADMOB);
            adLoader.setAdIds(adConfig.getAdmobKeyList(BuildConfig.DEBUG ? "ca-app-pub-3940256099942544/8691691433" : "YOUR_ENTER_TEMPLATE_AD_UNIT_ID"));
        }
    }

    /**
     * Creates the singleton without returning it, so storage and remote config are read before the
     * first getInstance call.
     */
    public static void init() {
        if (instance == null) {
            instance = new EnterTemplateAdManager();
        }
    }

    /**
     * 是否是新用户
     */
    private boolean isNewUser(int newUserHour) {
        long first = InstallInfo.getFirstInstallTime(AppContext.get(), AppContext.get().getPackageName());
        boolean oldUser = DateUtils.isOlderThanHours(first, newUserHour);
        Logger.info(TAG, "[isNewUser] first: " + first + " isNewUser: " + !oldUser);
        return !oldUser;
    }

    /**
     * 校验日期有效性
     */
    private void validateDates() {
        lastEnterMillis = SpUtils.getLong(AppContext.get(), KEY_LAST_ENTER_MILLIS, 0);
        // Example: if the stored entry time is from yesterday, the stored entry count is removed
        // and enterCount stays 0; the same rule is applied separately to the ad count below.
        if (DateUtils.isToday(lastEnterMillis)) {
            Logger.info(TAG, "[validateDate][Video] is today: " + lastEnterMillis);
            enterCount = SpUtils.getInt(AppContext.get(), KEY_TODAY_ENTER_COUNT, 0);
        } else {
            Logger.info(TAG, "[validateDate][Video] is not today " + lastEnterMillis);
            SpUtils.remove(AppContext.get(), KEY_TODAY_ENTER_COUNT);
        }
        lastAdMillis = SpUtils.getLong(AppContext.get(), KEY_LAST_AD_MILLIS, 0);
        if (DateUtils.isToday(lastAdMillis)) {
            Logger.info(TAG, "[validateDate][AD] is today: " + lastAdMillis);
            adDisplayedCount = SpUtils.getInt(AppContext.get(), KEY_AD_COUNT_DISPLAYED, 0);
        } else {
            Logger.info(TAG, "[validateDate][AD] is not today " + lastAdMillis);
            SpUtils.remove(AppContext.get(), KEY_AD_COUNT_DISPLAYED);
        }
    }

    @Override
    public void loadAd(AdLoadListener listener) {
        ensureAdLoader();
        if (adLoader != null) {
            // An ad already ready or loaded is reported as loaded at once, with no new request and
            // no analytics event.
            if (adLoader.isAdReady() || adLoader.isAdLoaded()) {
                Logger.debug(TAG, "AD: preloadAd not Start, isAdLoading already");
                if (listener != null) {
                    listener.onAdLoaded();
                }
                return;
            }

            HashMap<String, String> paramMap = new HashMap<>(4);
            paramMap.put("ad_source", adConfig.getAdChannelForUserBehavior());
            paramMap.put("from", "enter_preview");
            paramMap.put("action", "start");
            Analytics.getInstance().onKVEvent(AppContext.get(), "Ad_Request", paramMap);
            Logger.debug(TAG, "AD: preloadAd Start");

            // Each call replaces the previous load listener, so only the latest caller's listener
            // hears the result.
            adLoader.setAdLoadListener(new AdLoadListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Logger.debug(TAG, "AD: preloadAd onAdFailedToLoad = " + errorCode);
                    HashMap<String, String> paramMap = new HashMap<>(4);
                    paramMap.put("ad_source", getAdConfig(EnterTemplateAdManager.this).getAdChannelForUserBehavior());
                    paramMap.put("from", "enter_preview");
                    paramMap.put("action", "failed");
                    Analytics.getInstance().onKVEvent(AppContext.get(), "Ad_Request", paramMap);
                    if (listener != null) {
                        listener.onAdFailedToLoad(errorCode);
                    }
                }

                @Override
                public void onAdLoaded() {
                    Logger.debug(TAG, "AD: preloadAd onAdLoaded");
                    HashMap<String, String> paramMap = new HashMap<>(4);
                    paramMap.put("ad_source", getAdConfig(EnterTemplateAdManager.this).getAdChannelForUserBehavior());
                    paramMap.put("from", "video_enter");
                    paramMap.put("action", "success");
                    Analytics.getInstance().onKVEvent(AppContext.get(), "Ad_Request", paramMap);
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                }
            });
            adLoader.loadAd();
        } else {
            Logger.debug(TAG, "AD: preloadAd NOT, adClientProxy= NULL");
        }

    }

    @Override
    public boolean isRewarded() {
        // Returns whether an ad is currently open, as set by the show callbacks.
        return adShowing;
    }

    @Override
    public boolean showAd(Activity activity, ad.proxy.AdShowListener listener) {
        ensureAdLoader();
        // Only the loaded state is checked here; the rules in isAdAllowed and isTooShort apply
        // only through checkShowConditions. Returns false, without starting a load, when nothing
        // is loaded.
        if (adLoader.isAdLoaded()) {
            Logger.info(TAG, "[showAd] prepare to show ad");
            showAdInternal(activity, listener);
            return true;
        }
        return false;
    }


    @Override
    public boolean isAdAllowed() {
        if (adConfig == null) {
            Logger.info(TAG, "[shouldShowAd] false because - adConfig == null");
            return false;
        }
        if (!adConfig.isOpen()) {
            Logger.debug(TAG, "[shouldShowAd] false because - isOpen = false");
            return false;
        }
        //protect for new user
        if (isNewUser(adConfig.getHourNewUserProtection())) {
            Logger.info(TAG, "[shouldShowAd] false because - isNewUser :" + adConfig.getHourNewUserProtection());
            return false;
        }

        //time limitation check
        boolean isDownToCount = enterCount < adConfig.getStartFromN();
        // Ads start only once the day's entry count reaches getStartFromN(); example: with 3,
        // counts 0 to 2 are blocked and 3 passes.
        if (isDownToCount) {
            Logger.info(TAG, "[shouldShowAd] false because - isDownToCount :" + true);
            return false;
        }
        // The singleton can outlive midnight, so the in-memory display count is reset when the
        // last ad is not from today; the stored key is overwritten by the next onAdOpened, which
        // then writes 1.
        if (!DateUtils.isToday(lastAdMillis)) {
            adDisplayedCount = 0;
        }
        // Example: a max of 2 with 2 ads displayed today blocks the ad.
        boolean isUpToCount = adDisplayedCount >= adConfig.getMaxAdDisplayed();
        if (isUpToCount) {
            Logger.info(TAG, "[shouldShowAd] false because - isUpToCount :" + true);
            return false;
        }
        if (ProAdChecker.getInstance().isProUser()) {
            Logger.info(TAG, "[shouldShowAd] false because - isEffectiveAdPro :" + true);
            return false;
        }

        return true;
    }

    @Override
    public boolean checkShowConditions() {
        // The time check runs first and short-circuits, so isAdAllowed and its logs run only once
        // the interval has passed.
        return !isTooShort() && isAdAllowed();
    }

    @Override
    public boolean isAdLoaded() {
        return adLoader != null && adLoader.isAdLoaded();
    }

    public boolean wasJustClosed() {
        // True within 3000 ms of the last close; Math.abs makes a close time slightly in the
        // future count too, and the initial 0 gives false.
        return Math.abs(System.currentTimeMillis() - lastAdClosedMillis) < 3000;
    }

    public boolean isTooShort() {
        // Example: with getAdIntervalMillis() of 60000 and an ad shown 20000 ms ago, 20000 <
        // 60000, so showing is blocked.
        boolean isTooShort = Math.abs(System.currentTimeMillis() - lastAdShownMillis) < adConfig.getAdIntervalMillis();
        if (isTooShort) {
            Logger.info(TAG, "[shouldShowAd] false because - isTooShort :" + true);
        }
        return isTooShort;
    }

    public static long setLastAdClosedMillis(long value) {
        lastAdClosedMillis = value;
        return lastAdClosedMillis;
    }

    public void onEnterTemplate() {
        // Entries are counted only while the config is open, so a closed config builds up no count
        // for later.
        if (adConfig != null && adConfig.isOpen()) {
            SpUtils.putInt(AppContext.get(), KEY_TODAY_ENTER_COUNT, ++enterCount);
            SpUtils.putLong(AppContext.get(), KEY_LAST_ENTER_MILLIS, lastEnterMillis = System.currentTimeMillis());
            Logger.debug(TAG, "AD: onEnterTemplate, time=" + enterCount);
        }
    }

    public boolean showAdInternal(Activity activity, ad.proxy.AdShowListener listener) {
        ensureAdLoader();
        // The callback is replaced on every call and captures this call's listener; the method
        // returns true at once, while the actual show result arrives later through the callback.
        adLoader.setAdCallback(new AdShowListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Logger.debug(TAG, "AD: onAdClicked");
                HashMap<String, String> paramMap = new HashMap<>(4);
                paramMap.put("ad_source", getAdConfig(EnterTemplateAdManager.this).getAdChannelForUserBehavior());
                paramMap.put("from", "enter_preview");
                Analytics.getInstance().onKVEvent(AppContext.get(), "Ad_Click", paramMap);
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdClosed() {
                // The close time is stamped before the superclass handler runs.
                setLastAdClosedMillis(System.currentTimeMillis());
                super.onAdClosed();
                Logger.debug(TAG, "AD: onAdClosed");
                setAdShowing(EnterTemplateAdManager.this, false);
                if (listener != null) {
                    listener.onAdDismissed();
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Logger.debug(TAG, "AD: onAdOpened");
                // Order: mark showing, stamp lastAdShownMillis for isTooShort, increment and
                // persist the daily count and last ad time, report Ad_Play, notify the caller,
                // then record the interstitial in AdStatistics.
                setAdShowing(EnterTemplateAdManager.this, true);
                updateShowAdTime();
                SpUtils.putInt(AppContext.get(), KEY_AD_COUNT_DISPLAYED, incrementAdDisplayed(EnterTemplateAdManager.this));
                SpUtils.putLong(AppContext.get(), KEY_LAST_AD_MILLIS, setLastAdMillis(EnterTemplateAdManager.this, System.currentTimeMillis()));
                HashMap<String, String> paramMap = new HashMap<>(4);
                paramMap.put("ad_source", getAdConfig(EnterTemplateAdManager.this).getAdChannelForUserBehavior());
                paramMap.put("from", "enter_preview");
                Analytics.getInstance().onKVEvent(AppContext.get(), "Ad_Play", paramMap);
                if (listener != null) {
                    listener.onAdShown();
                }
                AdStatistics.recordInterstitialShown();
            }
        });
        adLoader.showAd2(activity);
        Logger.debug(TAG, "AD: call showAd");
        return true;
    }

    /**
     * Static accessors that take the manager let the anonymous callbacks update it; each returns
     * the new value so it can feed an SpUtils put inline.
     */
    public static boolean setAdShowing(EnterTemplateAdManager enterVideoAdManager, boolean value) {
        enterVideoAdManager.adShowing = value;
        return enterVideoAdManager.adShowing;
    }

    public static EnterAdConfig getAdConfig(EnterTemplateAdManager enterVideoAdManager) {
        return enterVideoAdManager.adConfig;
    }

    /**
     * Pre-increments, so the returned count already includes the ad just opened.
     */
    public static int incrementAdDisplayed(EnterTemplateAdManager enterVideoAdManager) {
        return ++enterVideoAdManager.adDisplayedCount;
    }

    public static long setLastAdMillis(EnterTemplateAdManager enterVideoAdManager, long lastAdMillis) {
        enterVideoAdManager.lastAdMillis = lastAdMillis;
        return enterVideoAdManager.lastAdMillis;
    }

    public void updateShowAdTime() {
        Logger.info(TAG, "[updateShowAdTime] call");
        lastAdShownMillis = System.currentTimeMillis();
    }
}
