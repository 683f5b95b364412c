/*
 * Decides whether the share page may show an interstitial ad, then loads and shows it, reporting
 * each stage to analytics. The constructor restores today's display count from shared preferences
 * and discards it on a new day. It then reads ad settings from remote config, falling back to
 * defaults, and builds the ad client from them. Callers run loadAd, check shouldShowSharePageAd
 * and isAdLoaded, then call showAd, which returns false unless a load has completed while the
 * activity was alive. Opening an ad raises and stores the daily count; closing one stamps a static
 * time that isRecentlyShown reads across all instances.
 */
package app.share.ad;

import android.app.Activity;

import app.ad.AdStatistics;
import app.ad.ProAdChecker;
import app.ad.client.AdClient;
import app.ad.client.AdLoadListener;
import app.ad.client.AdShowListener;
import app.ad.config.AdConfig;
import app.ad.config.AdConfigHolder;
import app.apkinfo.Analytics;
import app.apkinfo.DateUtils;
import app.core.base.context.AppContext;
import app.utils.BuildConfig;
import app.utils.InstallInfo;
import app.utils.SpUtils;
import app.remoteconfig.RemoteConfigManager;
import app.log.Logger;

import com.dordeno.dorritro.lib.ad.Vendor;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class SharePageAdHelper {
    private static final String TAG = "AdMobHelper";
    /**
     * The count and the time are stored together so that the count is only restored when the time
     * falls on today.
     */
    private static final String AD_COUNT_KEY = "SP_KEY_SHARE_PAGE_AD_COUNT_DISPLAYED";
    private static final String LAST_AD_TIME_KEY = "SP_KEY_LAST_SHARE_PAGE_AD_MILLIS";

    private AdClient adLoader;
    /**
     * Holds the persisted time of the last opened ad; it only decides whether the stored count
     * belongs to today.
     */
    private long lastShownMillis = 0;
    /**
     * Ads opened today, compared against the configured maximum in shouldShowSharePageAd.
     */
    private int adCountDisplayed = 0;
    private AdConfig config = null;
    /**
     * Static, so every helper instance sees the same value; it starts at 0, which is far from the
     * current time, so isRecentlyShown is false until an ad is closed.
     */
    private static long lastAdMillis;
    /**
     * Set only by a successful load while the activity is still open; showAd shows nothing while
     * it is false.
     */
    private boolean adLoaded = false;

    public SharePageAdHelper() {
        // loadConfig must run before the client is built, because the key list is read from the
        // config.
        validateDate();
        loadConfig();
        if (adLoader == null) {
            adLoader = new AdClient(AppContext.get(), Vendor.ADMOB);
            // The config supplies the key list, given a fallback key chosen by build environment.
            adLoader.setAdKeyList(config.getAdmobKeyList(isReleaseEnv() ? "ca-app-pub-4646434874747990/5488170132"
                    : "ca-app-pub-3940256099942544/8691691433"));
        }
    }

    private void loadConfig() {
        // The config key also depends on build environment; a missing entry yields a null holder.
        AdConfigHolder holder = RemoteConfigManager.getInstance().getObject(isReleaseEnv() ? "RELEASE_AD_CONFIG_V_1_0_8" : "debug_ad_config_v1_0_8", AdConfigHolder.class);
        if (holder != null) {
            // Only the back-template section is used; if it is absent, config stays null and the
            // defaults below apply.
            config = holder.getBackTemplateAdConfig();
        }
        if (config == null) {
            // 远程配置读取不到的话取默认配置
            config = AdConfig.defaultValue();
        }
    }

    private boolean isNewUser(int hourNewUserProtection) {
        long tm = InstallInfo.getFirstInstallTime(AppContext.get(), AppContext.get().getPackageName());
        boolean isNewUser = DateUtils.isWithinHours(tm, hourNewUserProtection);
        Logger.i(TAG, "[isNewUser] first: " + tm + " isNewUser: " + isNewUser);
        // True while the first install is inside the protection window, so the caller's negation
        // suppresses ads inside it.
        return isNewUser;
    }

    /**
     * Restores the count only when the last ad was opened today. Otherwise the stored count is
     * removed and adCountDisplayed keeps its initial 0. For example, an ad last opened yesterday
     * at 23:50 means today's count restarts at 0, and a never-stored time of 0 takes the same
     * path.
     */
    private void validateDate() {
        lastShownMillis = SpUtils.getLong(AppContext.get(), LAST_AD_TIME_KEY, 0);
        if (DateUtils.isToday(lastShownMillis)) {
            Logger.i(TAG, "[validateDate] is today: " + lastShownMillis);
            // last time is in same day, continue last ad count
            adCountDisplayed = SpUtils.getInt(AppContext.get(), AD_COUNT_KEY, 0);
        } else {
            Logger.i(TAG, "[validateDate] is not today " + lastShownMillis);
            // restore for new day
            SpUtils.remove(AppContext.get(), AD_COUNT_KEY);
        }
    }

    /**
     * True within 3000 ms of the last close, e.g. a close at t makes this true at t+2500 and false
     * at t+3000; abs also covers a clock set back.
     */
    public boolean isRecentlyShown() {
        return Math.abs((System.currentTimeMillis() - lastAdMillis)) < 3000;
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    /**
     * Logs a start event, then loads and forwards the result to the given listener; the callbacks
     * hold the helper and activity only weakly, so a pending load does not keep them alive.
     */
    public void loadAd(Activity activity, AdLoadListener listener) {
        Map<String, String> attr = new HashMap<>();
        final String adChannel = config.getAdChannelForUserBehavior();
        attr.put("ad_source", adChannel);
        attr.put("ad_format", "Interstitial");
        attr.put("from", "back_template");
        attr.put("action", "start");

        Analytics.get().onKVEvent(AppContext.get(),
                "Ad_Request",
                attr);

        final WeakReference<SharePageAdHelper> lisRef = new WeakReference<>(this);
        final WeakReference<Activity> refActivity = new WeakReference<>(activity);
        adLoader.load(new AdLoadListener() {
            @Override
            public void onAdFailedToLoad(int code) {
                Logger.d(TAG, "AD: onAdFailedToLoad = " + code);

                Map<String, String> attr = new HashMap<>();
                attr.put("action", "failed");
                attr.put("ad_source", adChannel);
                attr.put("ad_format", "Interstitial");
                attr.put("from", "back_template");
                attr.put("errorCode", String.valueOf(code));
                Analytics.get().onKVEvent(AppContext.get(),
                        "Ad_Request",
                        attr);

                Map<String, String> backTempVostAttr = new HashMap<>();
                backTempVostAttr.put("state", "fail");
                Analytics.get().onKVEvent(AppContext.get(),
                        "Back_Template_Ad_Request_V_1_0_0", backTempVostAttr);

                // A failure leaves adLoaded unchanged, so a load that succeeded earlier still
                // allows showAd.
                if (listener != null) {
                    listener.onAdFailedToLoad(code);
                }
            }

            @Override
            public void onAdLoaded() {
                Map<String, String> attr = new HashMap<>();
                attr.put("action", "success");
                attr.put("ad_source", adChannel);
                attr.put("ad_format", "Interstitial");
                attr.put("from", "back_template");
                Analytics.get().onKVEvent(AppContext.get(),
                        "Ad_Request",
                        attr);

                Map<String, String> backTempVostAttr = new HashMap<>();
                backTempVostAttr.put("state", "success");
                Analytics.get().onKVEvent(AppContext.get(),
                        "Back_Template_Ad_Request_V_1_0_0", backTempVostAttr);

                if (listener != null) {
                    listener.onAdLoaded();
                }
                // A load that finishes after the activity is gone or finishing does not mark the
                // ad as loaded.
                if (refActivity.get() != null) {
                    if (!refActivity.get().isFinishing()) {
                        lisRef.get().adLoaded = true;
                    }
                }
            }
        });
        adLoader.setAutoLoad(false);
    }

    public boolean shouldShowSharePageAd() {
        // isNewUser runs again in the return below, so the install-time check is logged twice per
        // call.
        Logger.i(TAG, "[shouldShowSharePageAd] isOldUser(" + config.getHourNewUserProtection() + "): " + !isNewUser(config.getHourNewUserProtection()));
        Logger.i(TAG, "[shouldShowSharePageAd] config.isOpen(): " + config.isOpen());
        Logger.i(TAG, "[shouldShowSharePageAd] HomeRewardAdPresenterHelperImpl.getInstance().isEffectivePro(): " + ProAdChecker.getInstance().isEffectivePro());
        Logger.i(TAG, "[shouldShowSharePageAd] mAdCountDisplayed=" + adCountDisplayed + ",mMaxAdCountDisplayed=" + config.getMaxAdDisplayed());
        // All four must hold: the user is past the new-user window, ads are enabled, the user is
        // not pro, and fewer ads than the maximum were opened today. With a maximum of 3 and a
        // count of 3, this returns false.
        return !isNewUser(config.getHourNewUserProtection()) &&
                config.isOpen() &&
                ProAdChecker.getInstance().isEffectivePro() == false &&
                adCountDisplayed < config.getMaxAdDisplayed();
    }

    /**
     * Returning true means a show was requested, not that the ad opened; the show listener is
     * registered before show(activity) is called.
     */
    public boolean showAd(Activity activity, AdShowListener listener) {
        if (!activity.isFinishing()) {
            // Without a completed load nothing is shown and the method returns false below.
            if (adLoaded) {
                final WeakReference<SharePageAdHelper> lisRef = new WeakReference<>(this);
                final String adChannel = config.getAdChannelForUserBehavior();
                adLoader.show(new AdShowListener() {
                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        Logger.d(TAG, "AD: onAdOpened");
                        // update counter
                        SharePageAdHelper helper = lisRef.get();
                        if (helper != null) {
                            // The pre-increment stores the new count, e.g. 2 becomes 3 and 3 is
                            // saved; saving the time alongside lets the next constructor treat
                            // this count as today's.
                            SpUtils.putInt(AppContext.get(), AD_COUNT_KEY, ++helper.adCountDisplayed);
                            helper.lastShownMillis = System.currentTimeMillis();
                            SpUtils.putLong(AppContext.get(), LAST_AD_TIME_KEY, helper.lastShownMillis);
                        }

                        if (listener != null) {
                            listener.onAdOpened();
                        }

                        Map<String, String> attr = new HashMap<>(4);
                        attr.put("ad_source", adChannel);
                        attr.put("ad_format", "Interstitial");
                        attr.put("from", "back_template");

                        Analytics.get().onKVEvent(AppContext.get(),
                                "Ad_Play",
                                attr);

                        Map<String, String> backTempVostAttr = new HashMap<>();
                        backTempVostAttr.put("state", "success");
                        Analytics.get().onKVEvent(AppContext.get(),
                                "Back_Template_Ad_Exposure_V_1_0_0", backTempVostAttr);

                        AdStatistics.report();
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        Logger.d(TAG, "AD: onAdClicked");

                        if (listener != null) {
                            listener.onAdClicked();
                        }

                        Map<String, String> attr = new HashMap<>(4);
                        attr.put("ad_source", adChannel);
                        attr.put("ad_format", "Interstitial");
                        attr.put("from", "back_template");

                        Analytics.get().onKVEvent(AppContext.get(),
                                "Ad_Click",
                                attr);

                        Map<String, String> VostAttr = new HashMap<>();
                        Analytics.get().onKVEvent(AppContext.get(),
                                "Back_Template_Ad_Click_V_1_0_0", VostAttr);
                    }

                    @Override
                    public void onAdClosed() {
                        // Stamped before the caller's onAdClosed runs, so isRecentlyShown is
                        // already true inside that callback.
                        lastAdMillis = System.currentTimeMillis();
                        super.onAdClosed();
                        Logger.d(TAG, "AD: onAdClosed");

                        if (listener != null) {
                            listener.onAdClosed();
                        }
                    }
                });
                adLoader.show(activity);
                Logger.d(TAG, "AD: call showAd");
                return true;
            }
        }
        return false;
    }

    private boolean isReleaseEnv() {
        // Release means neither the debug flag nor the test flag is set.
        return !BuildConfig.DEBUG && !BuildConfig.TEST;
    }
}
