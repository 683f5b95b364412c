/*
 * Decides whether an app-open splash ad may be shown and, if so, loads and shows it through an
 * AdMob AppOpenAdLoader. The constructor first restores today's shown-ad count from shared
 * preferences and then loads the splash settings from remote config. Callers then check
 * shouldShowSplashAd and call requestAd, and the private load listener shows the ad once it has
 * loaded and the minimum wait has passed. The showingAd, adClicked and adCountDisplayed fields are
 * shared between the public methods and the ad callbacks. Each shown ad increments the daily count
 * and persists it together with a timestamp.
 */
package app.ad.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import ad.proxy.AppOpenAdLoader;
import ad.proxy.AdShowListener;

import app.ad.ProAdChecker;
import app.ads.config.AdConfigHolder;
import app.ads.config.AdConfigSettings;
import app.apkinfo.Analytics;
import app.apkinfo.DateUtils;
import app.core.base.context.AppContext;
import app.log.Logger;
import app.remoteconfig.RemoteConfigManager;
import app.utils.BuildConfig;
import app.utils.InstallInfo;
import app.utils.SpUtils;

import com.dordeno.dorritro.lib.ad.Vendor;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class AdMobSplashHelper {

    /**
     * Preference key holding the epoch millis of the most recently shown splash ad; validateDate
     * compares it with today.
     */
    private static final String KEY_LAST_AD_MILLIS = "SP_KEY_LAST_SPLASH_AD_MILLIS";
    private static final String KEY_AD_COUNT_DISPLAYED = "SP_KEY_SPLASH_AD_COUNT_DISPLAYED";
    /**
     * Preference key for the number of splash ads shown on the day stored under
     * KEY_LAST_AD_MILLIS. It is written in onAdShown and read back in validateDate.
     */
    private static final String KEY_AD_WATCHED = "SP_KEY_SPLASH_AD_WATCHED";
    private static final String TAG = "AdMobHelper";
    /**
     * In-memory copies of the persisted values. adCountDisplayed starts at zero and is restored
     * only when the last ad was shown today.
     */
    private long lastAdMillis = 0L;
    private int adCountDisplayed = 0;
    /**
     * True from showSplashAd until the ad is dismissed. It is also set by setShowingInterstitialAd
     * and cleared by resetShowingAd.
     */
    private boolean showingAd;
    /**
     * Created lazily by getAdmobAd and reused for both loading and showing.
     */
    private AppOpenAdLoader admobAd;
    private boolean adClicked = false;
    /**
     * Never null once the constructor finishes, because loadAdConfig falls back to
     * AdConfigSettings.create().
     */
    private AdConfigSettings adConfig = null;

    /**
     * validateDate runs first so the daily count is current before any shouldShowSplashAd check.
     * loadAdConfig must run before getAdmobAd, which reads adConfig.
     */
    public AdMobSplashHelper() {
        validateDate();
        loadAdConfig();
    }

    /**
     * Get admob ad object
     */
    private AppOpenAdLoader getAdmobAd() {
        if (admobAd == null) {
            // Debug and QA builds use one fixed ad unit ID and other builds use another. The
            // chosen ID is passed to the splash config, which supplies the ID list set on the
            // loader.
            final String admobId = (BuildConfig.qa || BuildConfig.debug) ? "ca-app-pub-3940256099942544/1033173712" : "ca-app-pub-0000000000000000/0000000000";
            admobAd = new AppOpenAdLoader(AppContext.getContext(), Vendor.ADMOB);
            admobAd.setAdIds(adConfig.getAdmobKeyList(admobId));
        }

        return admobAd;
    }

    /**
     * Load Admob ad config data.
     */
    private void loadAdConfig() {
        // The remote-config key also depends on the build type. A missing object or a missing
        // splash section leaves adConfig null, so it falls through to the defaults below.
        AdConfigHolder config = RemoteConfigManager.getInstance().getObject((BuildConfig.qa || BuildConfig.debug) ? "debug_ad_config_v1_0_8" : "RELEASE_AD_CONFIG_V_1_0_8", AdConfigHolder.class);
        if (config != null) {
            adConfig = config.getSplashAdConfig();
        }

        if (adConfig == null) {
            adConfig = AdConfigSettings.create();
        }
    }

    /***
     * Check new user
     */
    private boolean isNewUser(int hourNewUserProtection) {
        // Returns the negation of DateUtils.isOlderThanHours for the app's own first-install time,
        // so an install inside the protection window counts as new.
        long firstInstall = InstallInfo.getFirstInstallTime(AppContext.getContext(), AppContext.getContext().getPackageName());
        boolean isOlder = DateUtils.isOlderThanHours(firstInstall, hourNewUserProtection);
        Logger.debug(TAG,"[isNewUser] first: " + firstInstall + " isNewUser: " + !isOlder);
        return !isOlder;
    }

    /***
     * Compare with LastAdDisplayedMillis
     */
    private void validateDate() {
        lastAdMillis = SpUtils.getLong(AppContext.getContext(), KEY_LAST_AD_MILLIS, 0L);
        // If the last ad was shown today, the persisted count is restored. Otherwise both count
        // keys are removed and adCountDisplayed keeps its initial 0, which starts a fresh daily
        // quota.
        if (DateUtils.isToday(lastAdMillis)) {
            Logger.debug(TAG,"[validateDate] is today: " + lastAdMillis);
            adCountDisplayed = SpUtils.getInt(AppContext.getContext(), KEY_AD_WATCHED, 0);
        } else {
            Logger.debug(TAG,"[validateDate] is not today " + lastAdMillis);
            SpUtils.remove(AppContext.getContext(), KEY_AD_COUNT_DISPLAYED);
            SpUtils.remove(AppContext.getContext(), KEY_AD_WATCHED);
        }
    }

    /**
     * Check ad is clicked
     */
    public boolean isAdClicked() {
        // Set only by the click callback in showSplashAd; no method here resets it.
        return adClicked;
    }

    /**
     * check it is showing ad
     *
     * @return is showing ad
     */
    public boolean isShowingAd() {
        return showingAd;
    }

    /**
     * Request open screen ad
     *
     * @param activity              see {@link Activity}
     * @param minShowAdTimeLeft     min time left
     * @param onAdLoadedListener    see {@link ad.proxy.AdLoadListener}
     * @param onAdShowListener      see {@link AdShowListener}
     */
    public void requestAd(Activity activity,
                          long minShowAdTimeLeft,
                          ad.proxy.AdLoadListener onAdLoadedListener,
                          AdShowListener onAdShowListener) {
        // Logs an Ad_Request event with action start before loading; the load listener later logs
        // the matching success or failed event.
        HashMap<String, String> map = new HashMap<>(4);
        map.put("ad_source", "admob");
        map.put("from", "splash");
        map.put("action", "start");
        map.put("ad_format", "openscreen");
        Analytics.getUserBehaviorService().onKVEvent(AppContext.getContext(), "Ad_Request", map);
        long startLoadTime = System.currentTimeMillis();
        // The activity is held weakly so that a slow load does not keep a closed activity alive;
        // the listener checks that it is still present before showing.
        WeakReference<Activity> activityRef = new WeakReference<>(activity);
        // A new SplashAdLoadListener is built for each request and carries the start time, so the
        // listener can compute how long loading took.
        getAdmobAd().setAdLoadListener(
                new SplashAdLoadListener(this, onAdLoadedListener,
                        activityRef, startLoadTime, minShowAdTimeLeft, onAdShowListener));
        getAdmobAd().loadAd2(false);
    }

    /**
     * Reset ad is showing
     */
    public void resetShowingAd() {
        showingAd = false;
    }

    /**
     * Set ad is showing interstitial ad
     * @param isShowing is showing interstitial ad
     */
    public void setShowingInterstitialAd(boolean isShowing) {
        // Shares the showingAd flag with splash ads, so isShowingAd reports either kind of ad.
        showingAd = isShowing;
    }

    /**
     * Check should show splash ad
     *
     * @return should show or not
     */
    public boolean shouldShowSplashAd() {
        Logger.debug(TAG,"[shouldShowSplashAd] isOldUser(" + adConfig.getHourNewUserProtection() + "): "
                + !isNewUser(adConfig.getHourNewUserProtection()));
        Logger.debug(TAG,"[shouldShowSplashAd] config.isOpen(): " + adConfig.isOpen());
        Logger.debug(TAG,"[shouldShowSplashAd] HomeRewardAdPresenterHelperImpl.getInstance().isEffectivePro(): "
                + ProAdChecker.getInstance().isProUser());
        Logger.debug(TAG,"[shouldShowSplashAd] mAdCountDisplayed=" + adCountDisplayed
                + ",mMaxAdCountDisplayed=" + adConfig.getMaxAdDisplayed());
        // All four conditions must hold: the install is outside the protection window, the config
        // is switched on, the user is not pro, and fewer ads were shown today than the configured
        // maximum. With a maximum of 2 and two ads already shown, this returns false.
        return !isNewUser(adConfig.getHourNewUserProtection())
                && adConfig.isOpen()
                && !ProAdChecker.getInstance().isProUser()
                && adCountDisplayed < adConfig.getMaxAdDisplayed();
    }

    /**
     * Show splash ad
     *
     * @param activity         see {@link Activity}
     * @param onAdShowListener see {@link AdShowListener}
     * @return always true
     */
    public boolean showSplashAd(Activity activity, AdShowListener onAdShowListener) {
        // A finishing activity is skipped without showing anything, yet the method still returns
        // true.
        if (!activity.isFinishing()) {
            // showingAd is raised before the show call, so isShowingAd is already true while the
            // ad opens; onAdDismissed clears it.
            showingAd = true;
            // Each call sets a new callback on the loader. The callback updates this helper's
            // state and then forwards to the caller's listener when one is given.
            getAdmobAd().setAdCallback(new AdShowListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    Logger.info(TAG, "AD: onAdClicked");
                    // adClicked is set before forwarding, so the caller's listener can already
                    // read isAdClicked as true.
                    adClicked = true;
                    if (onAdShowListener != null) {
                        onAdShowListener.onAdClicked();
                    }
                    HashMap<String, String> map = new HashMap<>(4);
                    map.put("ad_source", "admob");
                    map.put("from", "splash");
                    map.put("ad_format", "openscreen");
                    Analytics.getUserBehaviorService().onKVEvent(AppContext.getContext(), "Ad_Click", map);
                }

                @Override
                public void onAdDismissed() {
                    super.onAdDismissed();
                    Logger.info(TAG, "AD: onAdClosed");
                    showingAd = false;
                    if (onAdShowListener != null) {
                        onAdShowListener.onAdDismissed();
                    }
                }

                @Override
                public void onAdShown() {
                    super.onAdShown();
                    Logger.info(TAG, "AD: onAdOpened");
                    showingAd = true;
                    // The count is incremented and persisted together with the current time, so a
                    // helper created later the same day resumes from it; for example, after the
                    // second ad today the stored count is 2. On a later day validateDate discards
                    // it.
                    SpUtils.putInt(AppContext.getContext(), KEY_AD_WATCHED, ++adCountDisplayed);
                    SpUtils.putLong(AppContext.getContext(), KEY_LAST_AD_MILLIS, lastAdMillis = System.currentTimeMillis());
                    if (onAdShowListener != null) {
                        onAdShowListener.onAdShown();
                    }
                    HashMap<String, String> map = new HashMap<>(4);
                    map.put("ad_source", "admob");
                    map.put("from", "splash");
                    map.put("ad_format", "openscreen");
                    Analytics.getUserBehaviorService().onKVEvent(AppContext.getContext(), "Ad_Play", map);
                }
            });
            getAdmobAd().showAd2(activity);
            Logger.info(TAG, "AD: call showAd");
        }
        return true;
    }

    /**
     * Listener for the splash ad load result
     */
    private class SplashAdLoadListener implements ad.proxy.AdLoadListener {

        /**
         * Holds everything needed to decide and perform the show once loading ends; the owner is
         * passed in explicitly and used for the show.
         */
        final AdMobSplashHelper owner;
        final ad.proxy.AdLoadListener adLoadedListener;
        final WeakReference activityRef;
        /**
         * startLoadTime is the wall-clock time at which requestAd began loading. minShowAdTimeLeft
         * is the least number of millis after that time before the ad may be shown.
         */
        final long startLoadTime;
        final long minShowAdTimeLeft;
        final AdShowListener showListener;

        SplashAdLoadListener(final AdMobSplashHelper owner,
                       final ad.proxy.AdLoadListener adLoadedListener,
                       final WeakReference activityRef,
                       final long startLoadTime,
                       final long minShowAdTimeLeft,
                       final AdShowListener showListener) {
            this.owner = owner;
            this.adLoadedListener = adLoadedListener;
            this.activityRef = activityRef;
            this.startLoadTime = startLoadTime;
            this.minShowAdTimeLeft = minShowAdTimeLeft;
            this.showListener = showListener;
        }

        @Override
        public void onAdFailedToLoad(int code) {
            // Logs the failure with its error code and forwards it to the caller; nothing is shown
            // and showingAd is left unchanged.
            Logger.info(TAG, "AD: onAdFailedToLoad = " + code);
            HashMap<String, String> map = new HashMap<>(4);
            map.put("ad_source", "admob");
            map.put("from", "splash");
            map.put("action", "failed");
            map.put("ad_format", "openscreen");
            map.put("errorCode", String.valueOf(code));
            Analytics.getUserBehaviorService().onKVEvent(AppContext.getContext(), "Ad_Request", map);

            if (adLoadedListener != null) {
                adLoadedListener.onAdFailedToLoad(code);
            }
        }

        @Override
        public void onAdLoaded() {
            Logger.info(TAG, "AD: onAdLoaded");
            HashMap<String, String> map = new HashMap<>(4);
            map.put("ad_source", "admob");
            map.put("from", "splash");
            map.put("ad_format", "openscreen");
            map.put("action", "success");
            Analytics.getUserBehaviorService().onKVEvent(AppContext.getContext(), "Ad_Request", map);
            // The caller's listener hears about the load before the show decision, whether or not
            // the ad is then shown.
            if (adLoadedListener != null) {
                adLoadedListener.onAdLoaded();
            }

            // Show app open ad or not.
            Activity activity = (Activity) activityRef.get();
            // Nothing is shown if the activity has already been collected or is finishing.
            if (activity != null && !activity.isFinishing()) {
                long spendTime = System.currentTimeMillis() - startLoadTime;
                Logger.info(TAG, "AD: onAdLoaded , spendTime=" + spendTime + " , minShowAdTimeLeft=" + minShowAdTimeLeft);
                // Example: with minShowAdTimeLeft 3000, a load that took 1200 ms posts the show
                // 1800 ms later, while a load that took 3500 ms shows at once.
                if (spendTime >= minShowAdTimeLeft) {
                    Logger.info(TAG, "AD: onAdLoaded , showAd call =");
                    owner.showSplashAd(activity, showListener);
                } else {
                    Logger.info(TAG, "AD: onAdLoaded = showAd , delay=" + (minShowAdTimeLeft - spendTime));
                    // Posting to the main looper makes the delayed show run on the UI thread.
                    new Handler(Looper.getMainLooper()).postDelayed(new DelayedShowTask(this, activity), minShowAdTimeLeft - spendTime);
                }
            }
        }

        /**
         * Runs the deferred show; showSplashAd checks isFinishing again, so an activity that
         * closed during the delay gets no ad.
         */
        private class DelayedShowTask implements Runnable {

            final SplashAdLoadListener loadListener;
            final Activity activity;

            DelayedShowTask(final SplashAdLoadListener loadListener, final Activity activity) {
                this.loadListener = loadListener;
                this.activity = activity;
            }

            @Override
            public void run() {
                loadListener.owner.showSplashAd(activity, loadListener.showListener);
            }
        }
    }
}
