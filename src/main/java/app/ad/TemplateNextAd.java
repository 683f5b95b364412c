/*
 * Runs an interstitial tagged gallery_enter for the template next step, keeping its own persisted
 * daily count and last show time. The single instance from getInstance reads the next-ad section
 * of the remote config, falls back to defaults, and restores today's count. loadAd starts a
 * request unless the client reports a ready ad. showAd shows the ad only when one is loaded, and
 * its callbacks update the persisted counters on open and adShowing on open and close. isAdAllowed
 * delegates to AdPolicy, while checkShowConditions applies the config, new-user, daily cap and
 * pro-user checks.
 */
package app.ad;

import android.app.Activity;

import app.core.base.context.AppContext;
import app.utils.BuildConfig;
import app.utils.InstallInfo;
import app.utils.SpUtils;
import app.ads.config.TemplatePreviewBackAdConfig;
import app.ads.config.AdConfigHolder;
import ad.proxy.AdClient;
import ad.proxy.AdLoadListener;
import app.ad.client.AdShowListener;
import app.apkinfo.Analytics;
import app.apkinfo.DateUtils;
import app.remoteconfig.RemoteConfigManager;
import app.log.Logger;

import com.dordeno.dorritro.lib.ad.Vendor;

import java.util.HashMap;

public class TemplateNextAd implements AdController {
    private static final String TAG = "TemplateNextAd";

    /**
     * Created on the first getInstance call and kept for the process, along with the counters
     * below.
     */
    private static TemplateNextAd instance;

    private AdClient adClient;
    /**
     * Filled from getTemplatePreviewNextAdConfig, or from TemplatePreviewBackAdConfig.create()
     * when that is missing, so it is never null after the constructor.
     */
    private TemplatePreviewBackAdConfig adConfig;

    /**
     * These keys are separate from other ad slots, so this slot's daily cap is counted on its own.
     */
    private static final String DISPLAYED_COUNT_KEY = "SP_KEY_TEMPLATE_NEXT_AD_COUNT_DISPLAYED";
    private static final String LAST_MILLIS_KEY = "SP_KEY_LAST_TEMPLATE_NEXT_AD_MILLIS";

    /**
     * Set in onAdOpened, cleared in onAdClosed, and returned by isRewarded.
     */
    private boolean adShowing = false;
    private long lastShowMillis = 0;
    /**
     * Shows since the start of the day of lastShowMillis; a lastShowMillis of 0 counts as not
     * today.
     */
    private int displayCount = 0;

    private TemplateNextAd() {
        // Debug and QA builds read the debug key and other builds the release key.
        AdConfigHolder adConfigHolder = RemoteConfigManager.getInstance()
                .getObject(BuildConfig.isDebug || BuildConfig.isQaBuild ?
                        "debug_ad_config_v1_0_8"
                        : "RELEASE_AD_CONFIG_V_1_0_8", AdConfigHolder.class);

        if (adConfigHolder != null) {
            adConfig = adConfigHolder.getTemplatePreviewNextAdConfig();
        }

        if (adConfig == null) {
            adConfig = TemplatePreviewBackAdConfig.create();
        }

        Logger.info(TAG, "[init] adConfig: " + adConfig);
        validateDate();
    }

    public static TemplateNextAd getInstance() {
        if (instance == null) {
            instance = new TemplateNextAd();
        }
        return instance;
    }

    /**
     * Creates the client once; the ids come from the config's key list with a build-dependent
     * default string.
     */
    private void initAdClient() {
        if (adClient == null) {
            adClient = new AdClient(AppContext.getContext(), Vendor.ADMOB);
            adClient.setAdIds(adConfig.getAdmobKeyList(BuildConfig.isDebug || BuildConfig.isQaBuild ?
                    "ca-app-pub-3940256099942544/8691691433" : "YOUR_TEMPLATE_NEXT_AD_UNIT_ID"));
        }
    }


    /**
     * True while isOlderThanHours is false for the first install time. With 48 protection hours
     * and an install 10 hours old, checkShowConditions returns false.
     */
    private boolean isNewUser(int hourNewUserProtection) {
        long installTime = InstallInfo.getFirstInstallTime(AppContext.getContext(), AppContext.getContext().getPackageName());
        boolean change2OldUser = DateUtils.isOlderThanHours(installTime, hourNewUserProtection);
        Logger.info(TAG, "[isNewUser] first: " + installTime + " isNewUser: " + !change2OldUser);
        return !change2OldUser;
    }

    /**
     * Restores the stored count only if the last show was today; otherwise it deletes the stored
     * count and leaves displayCount at 0.
     */
    private void validateDate() {
        lastShowMillis = SpUtils.getLong(AppContext.getContext(), LAST_MILLIS_KEY, 0);
        if (DateUtils.isToday(lastShowMillis)) {// is the same day;
            Logger.info(TAG, "[validateDate] is today: " + lastShowMillis);
            displayCount = SpUtils.getInt(AppContext.getContext(), DISPLAYED_COUNT_KEY, 0);
        } else {
            Logger.info(TAG, "[validateDate] is not today " + lastShowMillis);
            SpUtils.remove(AppContext.getContext(), DISPLAYED_COUNT_KEY);
        }
    }

    @Override
    public void loadAd(AdLoadListener listener) {
        initAdClient();
        if (adClient == null) {
            Logger.debug(TAG, "AD: preloadAd NOT, adClientProxy= NULL");
            return;
        }
        // Only isAdReady short-circuits here. If it is false, a new request is made and logged
        // even when isAdLoaded is true.
        if (adClient.isAdReady()) {
            Logger.debug(TAG, "AD: preloadAd not Start, isAdLoading already");
            if (listener != null) {
                listener.onAdLoaded();
            }
            return;
        }


        // The start, failed and success events of this request all carry from gallery_enter and
        // ad_format Interstitial.
        HashMap<String, String> map = new HashMap<>(4);
        map.put("ad_source", adConfig.getAdChannelForUserBehavior());
        map.put("from", "gallery_enter");
        map.put("ad_format", "Interstitial");
        map.put("action", "start");
        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Ad_Request", map);
        Logger.debug(TAG, "AD: preloadAd Start");

        // Replaces any earlier load listener, so only the latest caller hears about this load.
        adClient.setAdLoadListener(new AdLoadListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Logger.debug(TAG, "AD: preloadAd onAdFailedToLoad = " + errorCode);
                // The caller is notified before the analytics event is sent.
                if (listener != null) {
                    listener.onAdFailedToLoad(errorCode);
                }

                HashMap<String, String> map = new HashMap<>(4);
                map.put("ad_source", adConfig.getAdChannelForUserBehavior());
                map.put("from", "gallery_enter");
                map.put("ad_format", "Interstitial");


                map.put("action", "failed");
                map.put("errorCode", String.valueOf(errorCode));
                Analytics.getInstance().onKVEvent(AppContext.getContext(), "Ad_Request", map);
            }

            @Override
            public void onAdLoaded() {
                Logger.debug(TAG, "AD: preloadAd onAdLoaded");
                if (listener != null) {
                    listener.onAdLoaded();
                }

                HashMap<String, String> map = new HashMap<>(4);
                map.put("ad_source", adConfig.getAdChannelForUserBehavior());
                map.put("from", "gallery_enter");
                map.put("ad_format", "Interstitial");

                map.put("action", "success");
                Analytics.getInstance().onKVEvent(AppContext.getContext(), "Ad_Request", map);
            }
        });
        adClient.loadAd();
    }


    @Override
    public boolean isRewarded() {
        // True only between open and close of a shown ad.
        return adShowing;
    }

    @Override
    public boolean showAd(final Activity context, final ad.proxy.AdShowListener listener) {
        // initAdClient first so that adClient is set before isAdLoaded.
        initAdClient();
        // Returns false when no ad is loaded and nothing is shown.
        if (adClient.isAdLoaded()) {
            Logger.info(TAG, "[showAd] prepare to show ad");
            return showAdInternal(context, listener);
        }
        return false;
    }

    @Override
    public boolean isAdAllowed() {
        // Uses the shared default policy of AdController
        return AdPolicy.canShowAd(this);
    }

    @Override
    public boolean checkShowConditions() {
        // Each failed check returns at once and logs its reason; the order is config, open flag,
        // new-user protection, daily cap, pro user.
        if (adConfig == null) {
            Logger.info(TAG, "[shouldShowAd] false because - adConfig == null");
            return false;
        }
        if (!adConfig.isOpen()) {
            Logger.debug(TAG, "[shouldShowAd] false because - isOpen = false");
            return false;
        }

        if (isNewUser(adConfig.getHourNewUserProtection())) {
            Logger.info(TAG, "[shouldShowAd] false because - isNewUser :" + adConfig.getHourNewUserProtection());
            return false;
        }


        // Resets only the in-memory count on a new day. For example, a count of 2 from yesterday
        // becomes 0, so a cap of 2 allows the ad again.
        if (!DateUtils.isToday(lastShowMillis)) {
            displayCount = 0;
        }
        // A maximum of 0 refuses every show.
        boolean isUpToCount = displayCount >= adConfig.getMaxAdDisplayed();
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
    public boolean isAdLoaded() {
        // False until a client exists.
        return adClient != null && adClient.isAdLoaded();
    }

    /**
     * Returns true once showAd2 has been called; the actual open is reported only by onAdOpened.
     */
    public boolean showAdInternal(Activity context, final ad.proxy.AdShowListener listener) {
        initAdClient();

        // Replaces the client's callbacks, so only this call's listener is notified.
        adClient.setAdCallback(new AdShowListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Logger.debug(TAG, "AD: onAdClicked");
                if (listener != null) {
                    listener.onAdClicked();
                }
                HashMap<String, String> map = new HashMap<>(4);
                map.put("ad_source", adConfig.getAdChannelForUserBehavior());
                map.put("ad_format", "Interstitial");
                map.put("from", "gallery_enter");
                Analytics.getInstance().onKVEvent(AppContext.getContext(), "Ad_Click", map);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Logger.debug(TAG, "AD: onAdClosed");
                // isRewarded stays true until close is delivered.
                adShowing = false;

                if (listener != null) {
                    listener.onAdDismissed();
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Logger.debug(TAG, "AD: onAdOpened");
                // Set before the counters are written, so isRewarded is already true when
                // listener.onAdShown runs.
                adShowing = true;

                // The pre-increment stores the new total, for example 0 becomes 1. Setting
                // lastShowMillis to now keeps today's count from being reset by
                // checkShowConditions.
                SpUtils.putInt(AppContext.getContext(), DISPLAYED_COUNT_KEY, ++displayCount);
                SpUtils.putLong(AppContext.getContext(), LAST_MILLIS_KEY, lastShowMillis = System.currentTimeMillis());
                HashMap<String, String> map = new HashMap<>(4);
                map.put("ad_source", adConfig.getAdChannelForUserBehavior());
                map.put("ad_format", "Interstitial");
                map.put("from", "gallery_enter");
                Analytics.getInstance().onKVEvent(AppContext.getContext(), "Ad_Play", map);
                if (listener != null) {
                    listener.onAdShown();
                }
                // Recorded after the caller has been told the ad was shown.
                AdStatistics.recordInterstitialShown();
            }
        });
        adClient.showAd2(context);
        Logger.debug(TAG, "AD: call showAd");
        return true;
    }
}
