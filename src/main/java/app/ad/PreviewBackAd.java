/*
 * Runs the interstitial ad shown when backing out of a template preview. It reads its settings
 * from remote config, loads an ad through a lazily created AdClient, decides whether one may be
 * shown, and counts shows per day in shared preferences. The single instance from getInstance
 * restores today's count in its constructor. loadAd installs a load listener and starts a request.
 * showAd goes ahead only once the client reports a loaded ad. The show callbacks then record the
 * open and clear adShowing on close. checkShowConditions needs EnterTemplateAdManager.isTooShort
 * to be false and isAdAllowed to pass.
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

public class PreviewBackAd implements AdController {
    private static final String TAG = "PreviewBackAd";

    /**
     * Created on the first getInstance call and kept for the rest of the process, so the counters
     * below live as long as the process.
     */
    private static PreviewBackAd instance;

    private AdClient adClient;
    /**
     * Never null after the constructor, because a missing remote section falls back to
     * TemplatePreviewBackAdConfig.create().
     */
    private TemplatePreviewBackAdConfig adConfig;

    /**
     * Persisting the count and the last show time lets the daily cap survive an app restart.
     */
    private static final String DISPLAYED_COUNT_KEY = "SP_KEY_TEMPLATE_BACK_AD_COUNT_DISPLAYED";
    private static final String LAST_MILLIS_KEY = "SP_KEY_LAST_TEMPLATE_BACK_AD_MILLIS";

    /**
     * True from onAdOpened until onAdClosed, and returned by isRewarded.
     */
    private boolean adShowing = false;
    /**
     * Epoch milliseconds of the last open, or 0 if there has been none; the isToday checks compare
     * against it to decide whether displayCount still belongs to today.
     */
    private long lastShowMillis = 0;
    private int displayCount = 0;

    private PreviewBackAd() {
        // Debug and QA builds read the debug config key and other builds the release key. A null
        // holder, or a holder without this section, leaves adConfig null until the fallback below.
        AdConfigHolder adConfigHolder = RemoteConfigManager.getInstance()
                .getObject(BuildConfig.isDebug || BuildConfig.isQaBuild ?
                        "debug_ad_config_v1_0_8"
                        : "RELEASE_AD_CONFIG_V_1_0_8", AdConfigHolder.class);

        if (adConfigHolder != null) {
            adConfig = adConfigHolder.getTemplatePreviewBackAdConfig();
        }

        if (adConfig == null) {
            adConfig = TemplatePreviewBackAdConfig.create();
        }

        Logger.info(TAG, "[init] adConfig: " + adConfig);
        // Runs once here, so a restored count reflects the stored state at construction time.
        validateDate();
    }

    public static PreviewBackAd getInstance() {
        if (instance == null) {
            instance = new PreviewBackAd();
        }
        return instance;
    }

    /**
     * Builds the client at most once; later calls do nothing. The ad ids come from the config's
     * key list, with a build-dependent default string passed to getAdmobKeyList.
     */
    private void initAdClient() {
        if (adClient == null) {
            adClient = new AdClient(AppContext.getContext(), Vendor.ADMOB);
            adClient.setAdIds(adConfig.getAdmobKeyList(BuildConfig.isDebug || BuildConfig.isQaBuild ?
                    "ca-app-pub-3940256099942544/8691691433" : "YOUR_PREVIEW_BACK_AD_UNIT_ID"));
        }
    }

    /**
     * Returns the negation of isOlderThanHours. With 24 protection hours and an install that is
     * not yet older than 24 hours, this returns true and isAdAllowed refuses the ad.
     */
    private boolean isNewUser(int hourNewUserProtection) {
        long installTime = InstallInfo.getFirstInstallTime(AppContext.getContext(), AppContext.getContext().getPackageName());
        boolean change2OldUser = DateUtils.isOlderThanHours(installTime, hourNewUserProtection);
        Logger.info(TAG, "[isNewUser] first: " + installTime + " isNewUser: " + !change2OldUser);
        return !change2OldUser;
    }

    /**
     * If the stored last show time is today, the stored count is loaded. Otherwise the stored
     * count is deleted and displayCount keeps its current value, which is 0 at construction.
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
        // An ad that is already ready or loaded is reported to the caller at once, with no new
        // request and no Ad_Request event.
        if (adClient.isAdReady() || adClient.isAdLoaded()) {
            Logger.debug(TAG, "AD: preloadAd not Start, isAdLoading already");
            if (listener != null) {
                listener.onAdLoaded();
            }
            return;
        }
        // Each request logs Ad_Request with action start here; the callbacks below log failed,
        // with the error code, or success.
        HashMap<String, String> map = new HashMap<>(4);
        map.put("ad_source", adConfig.getAdChannelForUserBehavior());
        map.put("from", "previous_back");
        map.put("action", "start");
        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Ad_Request", map);
        Logger.debug(TAG, "AD: preloadAd Start");

        // Setting the listener replaces any earlier one. Only the most recent loadAd caller
        // receives callbacks for this load.
        adClient.setAdLoadListener(new AdLoadListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Logger.debug(TAG, "AD: preloadAd onAdFailedToLoad = " + errorCode);
                HashMap<String, String> map = new HashMap<>(4);
                map.put("ad_source", adConfig.getAdChannelForUserBehavior());
                map.put("from", "previous_back");
                map.put("action", "failed");
                map.put("errorCode", String.valueOf(errorCode));
                Analytics.getInstance().onKVEvent(AppContext.getContext(), "Ad_Request", map);
                if (listener != null) {
                    listener.onAdFailedToLoad(errorCode);
                }
            }

            @Override
            public void onAdLoaded() {
                Logger.debug(TAG, "AD: preloadAd onAdLoaded");
                HashMap<String, String> map = new HashMap<>(4);
                map.put("ad_source", adConfig.getAdChannelForUserBehavior());
                map.put("from", "previous_back");
                map.put("action", "success");
                Analytics.getInstance().onKVEvent(AppContext.getContext(), "Ad_Request", map);
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
        // Called after the listener is set, so the callbacks of this load reach it.
        adClient.loadAd();
    }

    @Override
    public boolean isRewarded() {
        // Reports whether an ad is on screen, not a reward: true only between open and close.
        return adShowing;
    }

    @Override
    public boolean showAd(final Activity context, final ad.proxy.AdShowListener listener) {
        // initAdClient runs first so that adClient is set before isAdLoaded is called.
        initAdClient();
        // Returns false when no ad is loaded and nothing is shown.
        if (adClient.isAdLoaded()) {
            Logger.info(TAG, "[showAd] prepare to show ad");
            return showAdInternal(context, listener);
        }
        return false;
    }

    @Override
    public boolean checkShowConditions() {
        EnterTemplateAdManager manager = EnterTemplateAdManager.getInstance();
        // The && short-circuits: isAdAllowed, with its install-time lookup and logging, runs only
        // when isTooShort is false.
        return !manager.isTooShort() && isAdAllowed();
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

        // The checks run in order: config open, new-user protection, daily cap, pro user. The
        // first failure decides the result and is the only one logged.
        if (isNewUser(adConfig.getHourNewUserProtection())) {
            Logger.info(TAG, "[shouldShowAd] false because - isNewUser :" + adConfig.getHourNewUserProtection());
            return false;
        }


        // Resets only the in-memory count when the last show was not today. For example, a cap of
        // 3 reached yesterday gives count 3, which is reset to 0 here and allows the ad. The
        // stored value is overwritten on the next open.
        if (!DateUtils.isToday(lastShowMillis)) {
            displayCount = 0;
        }
        // A maximum of 0 blocks every show, since 0 >= 0.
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
        // False until initAdClient has created a client.
        return adClient != null && adClient.isAdLoaded();
    }

    /**
     * Returns true as soon as showAd2 is called. Whether the ad really opened is known only
     * through onAdOpened.
     */
    public boolean showAdInternal(Activity context, final ad.proxy.AdShowListener listener) {
        initAdClient();
        // Each call installs new callbacks on the shared client, so only the latest listener is
        // notified.
        adClient.setAdCallback(new AdShowListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Logger.debug(TAG, "AD: onAdClicked");
                HashMap<String, String> map = new HashMap<>(4);
                map.put("ad_source", adConfig.getAdChannelForUserBehavior());
                map.put("from", "previous_back");
                Analytics.getInstance().onKVEvent(AppContext.getContext(), "Ad_Click", map);
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Logger.debug(TAG, "AD: onAdClosed");
                // adShowing is cleared only on close. If close never arrives, isRewarded keeps
                // returning true.
                adShowing = false;

                if (listener != null) {
                    listener.onAdDismissed();
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Logger.debug(TAG, "AD: onAdOpened");
                adShowing = true;

                // Shares the show time with EnterTemplateAdManager, whose isTooShort gates
                // checkShowConditions.
                EnterTemplateAdManager.getInstance().updateShowAdTime();
                // The pre-increment stores the new count, for example 1 becomes 2. Setting
                // lastShowMillis to now keeps isToday true, so later checks do not reset the count
                // today.
                SpUtils.putInt(AppContext.getContext(), DISPLAYED_COUNT_KEY, ++displayCount);
                SpUtils.putLong(AppContext.getContext(), LAST_MILLIS_KEY, lastShowMillis = System.currentTimeMillis());
                HashMap<String, String> map = new HashMap<>(4);
                map.put("ad_source", adConfig.getAdChannelForUserBehavior());
                map.put("from", "previous_back");
                Analytics.getInstance().onKVEvent(AppContext.getContext(), "Ad_Play", map);
                if (listener != null) {
                    listener.onAdShown();
                }

                // Counted here on open, not on the showAd call.
                AdStatistics.recordInterstitialShown();
            }
        });
        adClient.showAd2(context);
        Logger.debug(TAG, "AD: call showAd");
        return true;
    }
}
