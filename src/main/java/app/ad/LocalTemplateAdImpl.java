/*
 * Loads and shows an AdMob interstitial through a lazily built AdClient. Showing is gated by
 * remote config, an install-age protection window, a per-day show cap, and ProAdChecker's pro
 * status. The singleton reads its config once in the constructor, falling back to defaults, and
 * restores today's show count from preferences. loadAd and showLoadedAd wrap the caller's
 * listeners so that each load start, success or failure, each impression and each click also sends
 * an analytics event. Each impression raises the persisted count and timestamp and also feeds
 * AdStatistics; isRewarded is true between impression and dismissal.
 */
package app.ad;

import android.app.Activity;

import ad.proxy.AdClient;
import ad.proxy.AdLoadListener;
import ad.proxy.AdShowListener;
import app.ads.config.TemplatePreviewBackAdConfig;
import app.ads.config.AdConfigHolder;
import app.apkinfo.Analytics;
import app.apkinfo.DateUtils;
import app.core.base.context.AppContext;
import app.remoteconfig.RemoteConfigManager;
import app.utils.BuildConfig;
import app.utils.InstallInfo;
import app.utils.SpUtils;

import com.dordeno.dorritro.lib.ad.Vendor;

import java.util.HashMap;

/**
 * 模板广告管理器。
 * <p>
 * 本类实现了 {@link AdController} 接口，负责模板广告（插屏）的加载、展示逻辑。
 * 在展示前，会委托给 {@link AdPolicy} 进行综合的条件检查（订阅状态、新用户保护期、当日展示次数限制）。
 */
public class LocalTemplateAdImpl implements AdController {
    private static final String TAG = "LocalTemplateAd";

    private TemplatePreviewBackAdConfig config;

    private AdClient adLoader;

    private boolean adRewarded = false;  // 广告是否正在展示

    /**
     * Time of the last impression. restoreState uses its calendar day to decide whether the stored
     * showCount still applies.
     */
    private long lastExpireMillis = 0;
    /**
     * Impressions counted today, compared with config.getMaxAdDisplayed() in checkShowConditions.
     * With a cap of 3, the fourth show is blocked.
     */
    private int showCount = 0;

    /**
     * These keys differ from the AdStatistics keys, so this per-placement counter and the global
     * interstitial counter are stored separately.
     */
    private static final String SHOWN_COUNT_KEY = "SP_KEY_L_T_E_A_C_D_V432";
    private static final String EXPIRE_MILLIS_KEY = "SP_KEY_LAST_LOC_TEMP_EXP_MILLI_V432S";

    private static LocalTemplateAdImpl instance;

    /**
     * Created on first call. The constructor reads remote config and restores the counter, so the
     * first caller does that work.
     */
    public static LocalTemplateAdImpl getInstance() {
        if (instance == null) {
            instance = new LocalTemplateAdImpl();
        }
        return instance;
    }

    /**
     * Unlike ProAdChecker, both qa and debug builds read the debug key. Falls back to
     * TemplatePreviewBackAdConfig.create(), so config is non-null.
     */
    private LocalTemplateAdImpl() {
        //获取远程配置
        AdConfigHolder adConfigHolder = RemoteConfigManager.getInstance().getObject(
                BuildConfig.qa || BuildConfig.debug ? "debug_ad_config_v1_0_8" : "RELEASE_AD_CONFIG_V_1_0_8", AdConfigHolder.class);
        if (adConfigHolder != null) {
            config = adConfigHolder.getLocalTemplateExportAdConfig();
        }

        // Covers both a missing holder and a holder without this placement's config.
        if (config == null) {
            config = TemplatePreviewBackAdConfig.create();
        }
        // Restores showCount so the daily cap holds across process restarts.
        restoreState();
    }

    /**
     * Built on first use from loadAd, showAd or showLoadedAd. qa and debug builds use one
     * hard-coded unit string and other builds another. config.getAdmobKeyList turns that string
     * into the ids set on the client.
     */
    private void initAdLoader() {
        if (adLoader == null) {
            adLoader = new AdClient(AppContext.getContext(), Vendor.ADMOB);
            String admobKey;
            if (BuildConfig.qa || BuildConfig.debug) {
                admobKey = "ca-app-pub-3940256099942544/8691691433";
            } else {
                admobKey = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
            }
            adLoader.setAdIds(config.getAdmobKeyList(admobKey));
        }
    }

    /**
     * 判断当前时间是否仍处于新用户保护期内
     *
     * @param hour 保护期时长（小时）
     * @return true 表示仍在保护期内，不展示广告
     */
    private boolean isInNewUserProtection(int hour) {
        // Protected while the install is not older than the given hours. For example, with hour 24
        // and an install 5 hours ago, this returns true and no ad is shown.
        long installTime = InstallInfo.getInstallTime(AppContext.getContext(), AppContext.getContext().getPackageName());
        return !DateUtils.isOlderThanHours(installTime, hour);
    }

    private void restoreState() {
        lastExpireMillis = SpUtils.getLong(AppContext.getContext(), EXPIRE_MILLIS_KEY, 0L);
        // Only a timestamp from today keeps the stored count in use; otherwise the stored count
        // key is removed.
        boolean isToday = DateUtils.isToday(lastExpireMillis);
        if (isToday) {
            showCount = SpUtils.getInt(AppContext.getContext(), SHOWN_COUNT_KEY, 0);
        } else {
            SpUtils.remove(AppContext.getContext(), SHOWN_COUNT_KEY);
        }
    }

    @Override
    public void loadAd(AdLoadListener listener) {
        initAdLoader();
        if (adLoader != null) {
            // An ad that is already loaded is reported at once, with no new request and no
            // Ad_Request event.
            if (adLoader.isAdLoaded()) {
                if (listener != null) {
                    listener.onAdLoaded();
                }
                return;
            }
            // Logs Ad_Request with action start before loading. The wrapper below logs success, or
            // failed with errorCode, using the same source, origin and format.
            HashMap<String, String> mapParams = new HashMap<>(4);
            mapParams.put("ad_source", config.getAdChannelForUserBehavior());
            mapParams.put("from", "video_make");
            mapParams.put("ad_format", "Interstitial");
            mapParams.put("action", "start");
            Analytics.getUserBehaviorService().onKVEvent(AppContext.getContext(), "Ad_Request", mapParams);

            // The wrapper tells the caller first and then logs, so a listener that throws would
            // skip the analytics event.
            adLoader.setAdLoadListener(new AdLoadListener() {
                @Override
                public void onAdLoaded() {
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                    HashMap<String, String> mapParams = new HashMap<>(4);
                    mapParams.put("ad_source", config.getAdChannelForUserBehavior());
                    mapParams.put("from", "video_make");
                    mapParams.put("ad_format", "Interstitial");
                    mapParams.put("action", "success");
                    Analytics.getUserBehaviorService().onKVEvent(AppContext.getContext(), "Ad_Request", mapParams);
                }

                @Override
                public void onAdFailedToLoad(int code) {
                    if (listener != null) {
                        listener.onAdFailedToLoad(code);
                    }
                    HashMap<String, String> mapParams = new HashMap<>(4);
                    mapParams.put("ad_source", config.getAdChannelForUserBehavior());
                    mapParams.put("from", "video_make");
                    mapParams.put("ad_format", "Interstitial");
                    mapParams.put("action", "failed");
                    mapParams.put("errorCode", String.valueOf(code));
                    Analytics.getUserBehaviorService().onKVEvent(AppContext.getContext(), "Ad_Request", mapParams);
                }
            });
            adLoader.loadAd();
        }
    }

    @Override
    public boolean isRewarded() {
        return adRewarded;
    }

    @Override
    public boolean showAd(final Activity activity, final AdShowListener showListener) {
        initAdLoader();
        // Shows only an ad that is already loaded. Otherwise it returns true without starting a
        // load, which is left to loadAd.
        if (adLoader.isAdLoaded()) {
            // 广告已加载，直接展示
            return showLoadedAd(activity, showListener);
        }
        return true;
    }

    @Override
    public boolean isAdAllowed() {
        // Goes through AdPolicy, which calls back into checkShowConditions on this same instance.
        return AdPolicy.canShowAd(this);
    }

    @Override
    public boolean checkShowConditions() {
        // Checks run in order: config switch, install protection window, today's cap, then pro
        // status. The first one that fails returns false.
        if (config == null || !config.isOpen()) {
            return false;
        }
        // 仍在新用户保护期内则不展示
        if (isInNewUserProtection(config.getHourNewUserProtection())) {
            return false;
        }

        // 验证展示次数是否小于最大展示次数
        if (showCount >= config.getMaxAdDisplayed()) {
            return false;
        }

        // 是订阅用户则不展示广告
        return !ProAdChecker.getInstance().isProUser();
    }

    @Override
    public boolean isAdLoaded() {
        // Returns false until initAdLoader has run, whereas showAd builds the client itself.
        return adLoader != null && adLoader.isAdLoaded();
    }

    public boolean showLoadedAd(Activity activity, final AdShowListener listener) {
        initAdLoader();

        AdShowListener showListener = new AdShowListener() {

            @Override
            public void onAdShown() {
                super.onAdShown();
                // On impression it marks the ad as showing, pre-increments and saves showCount,
                // and stores now as the last time so restoreState keeps the count for the rest of
                // today. For example, a count of 2 becomes 3 and 3 is written.
                adRewarded = true;
                SpUtils.putInt(AppContext.getContext(), SHOWN_COUNT_KEY, ++showCount);
                SpUtils.putLong(AppContext.getContext(), EXPIRE_MILLIS_KEY, lastExpireMillis = System.currentTimeMillis());
                HashMap<String, String> mapParams = new HashMap<>(4);
                mapParams.put("ad_source", config.getAdChannelForUserBehavior());
                mapParams.put("ad_format", "Interstitial");
                mapParams.put("from", "video_make");
                Analytics.getUserBehaviorService().onKVEvent(AppContext.getContext(), "Ad_Play", mapParams);
                if (listener != null) {
                    listener.onAdShown();
                }
                // Raises the separate AdStatistics interstitial counter after the caller has been
                // told.
                AdStatistics.recordInterstitialShown();
            }

            @Override
            public void onAdDismissed() {
                super.onAdDismissed();
                // Clears the showing flag so isRewarded returns false after dismissal.
                adRewarded = false;
                if (listener != null) {
                    listener.onAdDismissed();
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                if (listener != null) {
                    listener.onAdClicked();
                }
                HashMap<String, String> mapParams = new HashMap<>(4);
                mapParams.put("ad_source", config.getAdChannelForUserBehavior());
                mapParams.put("ad_format", "Interstitial");
                mapParams.put("from", "video_make");
                Analytics.getUserBehaviorService().onKVEvent(AppContext.getContext(), "Ad_Click", mapParams);
            }
        };

        // The callback is set before showAd2 so that impression, dismissal and click reach this
        // wrapper.
        adLoader.setAdCallback(showListener);
        adLoader.showAd2(activity);

        // Returns true whatever showAd2 does; outcomes arrive only through the listener.
        return true;
    }
}
