/*
 * Decides when an app-open ad may be shown, loads it through an AppOpenAdLoader and keeps a
 * per-day count of opened ads. The singleton's constructor restores today's count via SpUtils and
 * reads the remote ad config. It then builds the loader, whose open callback increments and
 * persists that count and the last show time. requestAd checks shouldShowAd, stamps lastShowMillis
 * and starts a load that only reports analytics. showIfReady later shows the ad only if
 * shouldShowAd still holds and the configured background interval has passed since that stamp.
 */
package app.ad;

import android.app.Activity;

import app.utils.BuildConfig;
import app.utils.InstallInfo;
import app.utils.SpUtils;
import app.ads.config.AdConfigHolder;
import ad.proxy.AdLoadListener;
import ad.proxy.AppOpenAdLoader;
import app.ad.client.AdShowListener;
import app.apkinfo.Analytics;
import app.apkinfo.DateUtils;
import app.core.base.context.AppContext;
import app.remoteconfig.RemoteConfigManager;
import app.log.Logger;

import com.dordeno.dorritro.config.AppOpenAdConfig;
import com.dordeno.dorritro.lib.ad.Vendor;

import java.util.HashMap;

public class AppOpenAdManager {
    private static final String TAG = "AppOpenAd";

    //当天开屏广告观看次数
    private static final String KEY_AD_WATCHED = "SP_KEY_APP_OPEN_AD_AD_WATCHED";
    //最后一次广告展示时间
    private static final String KEY_LAST_AD_MILLIS = "SP_KEY_LAST_APP_OPEN_AD_AD_MILLIS";

    /**
     * Remote app-open config, or AppOpenAdConfig.defaultValue() when the remote holder is missing
     * or has none; set in loadConfig before the loader is built.
     */
    private AppOpenAdConfig adConfig;
    public AppOpenAdLoader adLoader;

    /**
     * Time of the last opened ad and the number opened that day; both are restored in validateDate
     * and updated in onAdOpened.
     */
    private long lastAdMillis = 0;
    private int adWatchedCount = 0;
    /**
     * Stamped by requestAd when a request passes shouldShowAd; isIntervalPassed measures from it,
     * and while it is still 0 the interval counts as passed.
     */
    public static long lastShowMillis;

    /**
     * Created on first call, so that call also pays for the storage reads and the remote config
     * lookup in the constructor.
     */
    public static AppOpenAdManager getInstance() {
        if (instance == null) {
            instance = new AppOpenAdManager();
        }
        return instance;
    }

    public static AppOpenAdManager instance;

    //加在广告 start
    private AppOpenAdManager() {
        // validateDate touches only storage, but loadConfig must run before setAdIds below because
        // the ad ID list comes from adConfig.
        validateDate();
        loadConfig();
        adLoader = new AppOpenAdLoader(AppContext.get(), Vendor.ADMOB);
        // Test and debug builds pass one default ID string and other builds another;
        // getAdmobKeyList receives it as its argument.
        adLoader.setAdIds(adConfig.getAdmobKeyList(BuildConfig.TEST || BuildConfig.DEBUG ? "ca-app-pub-3940256099942544/1033173712" : "YOUR_APP_OPEN_AD_UNIT_ID"));
        adLoader.setAdCallback(new AdShowListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToShow(int errorCode) {
                super.onAdFailedToShow(errorCode);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

                // Counting happens on open, not on load, so a loaded but unshown ad does not use
                // up the daily limit; the count is persisted at once so a restart on the same day
                // keeps it.
                Logger.debug(TAG, "AD: onAdOpened");
                //更新开屏广告观看次数
                SpUtils.putInt(AppContext.get(), KEY_AD_WATCHED, ++adWatchedCount);
                //更新最后一次广告展示时间
                SpUtils.putLong(AppContext.get(), KEY_LAST_AD_MILLIS, lastAdMillis = System.currentTimeMillis());

                HashMap<String, String> paramMap = new HashMap<>(4);
                paramMap.put("ad_source", "admob");
                paramMap.put("from", "back_app");
                Analytics.getInstance().onKVEvent(AppContext.get(), "Ad_Play", paramMap);
            }
        });
    }
    //加在广告 end

    /**
     * 加载配置
     */
    private void loadConfig() {
        AdConfigHolder remoteConfig = RemoteConfigManager.getInstance().getObject(BuildConfig.TEST || BuildConfig.DEBUG ? "debug_ad_config_v1_0_8" : "RELEASE_AD_CONFIG_V_1_0_8", AdConfigHolder.class);
        if (remoteConfig != null) {
            adConfig = remoteConfig.getAppOpenAdConfig();
        }
        if (adConfig == null) {
            adConfig = AppOpenAdConfig.defaultValue();
        }
        Logger.info(TAG, "[init] adConfig: " + adConfig);
    }

    /**
     * 是否是新用户
     */
    private boolean isNewUser(int newUserHour) {
        // The user counts as new while the first install time is not older than newUserHour hours,
        // as judged by DateUtils.isOlderThanHours.
        long first = InstallInfo.getFirstInstallTime(AppContext.get(), AppContext.get().getPackageName());
        boolean oldUser = DateUtils.isOlderThanHours(first, newUserHour);
        Logger.info(TAG, "[isNewUser] first: " + first + " isNewUser: " + !oldUser);
        return !oldUser;
    }

    /**
     * 请求开屏广告
     */
    public static void requestAd() {
        // A blocked request leaves lastShowMillis unchanged and sends no Ad_Request event.
        if (!getInstance().shouldShowAd()) {
            return;
        }
        //记录请求时间
        getInstance().lastShowMillis = System.currentTimeMillis();

        HashMap<String, String> paramMap = new HashMap<>(4);
        paramMap.put("ad_source", "admob");
        paramMap.put("from", "back_app");
        paramMap.put("action", "start");
        Analytics.getInstance().onKVEvent(AppContext.get(), "Ad_Request", paramMap);
        // 开始预加载
        getInstance().adLoader.setAdLoadListener(new AdLoadListener() {
            @Override
            public void onAdLoaded() {
                HashMap<String, String> paramMap = new HashMap<>(4);
                paramMap.put("ad_source", "admob");
                paramMap.put("from", "back_app");
                paramMap.put("action", "success");
                Analytics.getInstance().onKVEvent(AppContext.get(), "Ad_Request", paramMap);
            }


            @Override
            public void onAdFailedToLoad(int errorCode) {
                HashMap<String, String> paramMap = new HashMap<>(4);
                paramMap.put("ad_source", "admob");
                paramMap.put("from", "back_app");
                paramMap.put("action", "failed");
                paramMap.put("errorCode", String.valueOf(errorCode));
                Analytics.getInstance().onKVEvent(AppContext.get(), "Ad_Request", paramMap);
            }
        });
        // Each request replaces the previous load listener; these listeners only report success or
        // failure to analytics and never show the ad, which is left to showIfReady.
        getInstance().adLoader.loadAd2(true);
    }

    public static void warmUp() {

    }

    /**
     * 尝试展示
     */
    public static void showIfReady(Activity act) {
        //判断时间间隔
        if (getInstance().shouldShowAd() && getInstance().isIntervalPassed()) {
            // Example: with getMinBackgroundTime() of 30, the ad shows only when at least 30000 ms
            // have passed since the last requestAd that passed the gate.
            getInstance().adLoader.showAd2(act);
        }
    }

    /**
     * 校验当前时间的有效性
     */
    private void validateDate() {
        lastAdMillis = SpUtils.getLong(AppContext.get(), KEY_LAST_AD_MILLIS, 0);
        // A stored time that is not today, including the default 0 when nothing is stored, removes
        // the stored count and leaves adWatchedCount at 0, so each day starts fresh.
        if (DateUtils.isToday(lastAdMillis)) {
            //同一天
            Logger.info(TAG, "[validateDate] is today: " + lastAdMillis);
            adWatchedCount = SpUtils.getInt(AppContext.get(), KEY_AD_WATCHED, 0);
        } else {
            // 非同一天
            Logger.info(TAG, "[validateDate] is not today " + lastAdMillis);
            SpUtils.remove(AppContext.get(), KEY_AD_WATCHED);
        }
    }

    public AppOpenAdConfig getConfig() {
        return adConfig;
    }

    //距离上次请求广告的时间大于配置间隔
    public boolean isIntervalPassed() {
        long now = System.currentTimeMillis();
        // getMinBackgroundTime is in seconds; multiplying by 1000L converts it to milliseconds in
        // long arithmetic, e.g. 30 becomes 30000.
        return now - getInstance().lastShowMillis >= getInstance().getConfig().getMinBackgroundTime() * 1000L;
    }

    /**
     * 判断显示时机
     */
    public boolean shouldShowAd() {
        // The singleton can outlive midnight, so the in-memory count is reset here when the last
        // show is not today; the stored value is overwritten by the next onAdOpened.
        if (!DateUtils.isToday(lastAdMillis)) {
            adWatchedCount = 0;
        }
        Logger.info(TAG, "[shouldShowSplashAd] isOldUser(" + adConfig.getHourNewUserProtection() + "): " + !isNewUser(adConfig.getHourNewUserProtection()));
        Logger.info(TAG, "[shouldShowSplashAd] config.isOpen(): " + adConfig.isOpen());
        Logger.info(TAG, "[shouldShowSplashAd] HomeRewardAdPresenterHelperImpl.getInstance().isEffectivePro(): " + ProAdChecker.getInstance().isProUser());
        Logger.info(TAG, "[shouldShowSplashAd] mAdCountDisplayed=" + adWatchedCount + ",mMaxAdCountDisplayed=" + adConfig.getMaxAdDisplayed());
        // All four must hold: the new-user protection hours have passed, the config is open,
        // ProAdChecker reports no pro user, and fewer ads were opened today than
        // getMaxAdDisplayed(). Example: a max of 2 with 2 opened today returns false.
        return !isNewUser(adConfig.getHourNewUserProtection()) && adConfig.isOpen() && !ProAdChecker.getInstance().isProUser() && adWatchedCount < adConfig.getMaxAdDisplayed();
    }
}
