/*
 * Drives the home-screen rewarded AdMob ad and decides whether the user counts as pro. The
 * singleton reads its reward config once, with a fallback, and builds a RewardedAdManager lazily.
 * showRewardAd either shows a loaded ad at once, or loads one and shows it when loading succeeds.
 * The AdCompleteListener stores an expiry of now plus the config's effective time under
 * PRO_DATE_KEY and flags the reward. isProUser counts a paid subscription or an unexpired stored
 * expiry as pro, which LocalTemplateAdImpl uses to suppress interstitials; isOpen adds a
 * new-install cooldown to the config switch.
 */
package app.ad;

import android.app.Activity;

import ad.proxy.AdCompleteListener;
import ad.proxy.AdLoadListener;
import ad.proxy.AdShowListener;
import ad.proxy.RewardedAdManager;
import app.ads.config.AdConfigHolder;
import app.ads.config.HomeRewardAdConfig;
import app.base.ui.PermissionResources;
import app.core.base.context.AppContext;
import app.remoteconfig.RemoteConfigManager;
import app.utils.BuildConfig;
import app.utils.InstallInfo;
import app.utils.JsonUtils;

import com.privatra.dorritro.library.commonutils.ToastUtils;
import com.dordeno.dorritro.lib.ad.Vendor;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.selterel.garvotia.module.service.pay.IModulePayService;

public class ProAdChecker implements HomeRewardAdPresenter {
    private static final String TAG = "HomeRewardAdPresenterHelperImpl";

    /**
     * Non-null after the constructor, which falls back to HomeRewardAdConfig.create().
     */
    public HomeRewardAdConfig adConfig;
    private RewardedAdManager adLoader;
    private static ProAdChecker instance;
    private static final String ADMOB_REWARD_UNIT_ID = "YOUR_ADMOB_REWARD_AD_UNIT_ID";
    private static final String TEST_REWARD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";

    /**
     * Set when the completion callback fires and cleared on dismissal, where it triggers the
     * success toast once.
     */
    private boolean rewardGranted = false;

    /**
     * Holds the epoch-millisecond time until which the user is treated as pro, stored through
     * JsonUtils.
     */
    private static final String PRO_DATE_KEY = "SP_KEY_AD_PRO_DATE";

    private ProAdChecker() {
        // Only qa builds read the debug key here; debug builds read the release key.
        AdConfigHolder adConfigHolder = RemoteConfigManager.getInstance().getObject(
                BuildConfig.qa ? "debug_ad_config_v1_0_8" : "RELEASE_AD_CONFIG_V_1_0_8", AdConfigHolder.class);
        if (adConfigHolder != null) {
            adConfig = adConfigHolder.getHomeRewardAdConfig();
        }

        if (adConfig == null) {
            adConfig = HomeRewardAdConfig.create();
        }
    }

    /**
     * Created on first call; the constructor does the remote-config read.
     */
    public static ProAdChecker getInstance() {
        if (instance == null) {
            instance = new ProAdChecker();
        }
        return instance;
    }

    private boolean isWithinCooldown() {
        long startTime = InstallInfo.getInstallTime(AppContext.getContext(), AppContext.getContext().getPackageName());
        // Uses the absolute gap, so a clock set before the install time still yields a positive
        // difference. For example, 24 hours of protection with an install 3 hours ago gives true.
        long diff = Math.abs(System.currentTimeMillis() - startTime);
        return diff < adConfig.getHourNewUserProtectionMillis();
    }

    @Override
    public void loadAd(AdLoadListener listener) {
        initAdLoader();
        if (adLoader != null) {
            // An ad that is already loaded is reported at once and no new load starts.
            if (adLoader.isAdLoaded()) {
                if (listener != null) {
                    listener.onAdLoaded();
                }
                return;
            }
            adLoader.setAdLoadListener(new AdLoadListener() {
                @Override
                public void onAdLoaded() {
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                }

                @Override
                public void onAdFailedToLoad(int code) {
                    if (listener != null) {
                        listener.onAdFailedToLoad(code);
                    }
                }
            });
            adLoader.loadAd();
        }
    }

    @Override
    public String getRewardText() {
        if (adConfig == null) {
            return "";
        }
        return adConfig.getNoticeText();
    }

    @Override
    public boolean isProUser() {
        // The pay service lookup may return null. In that case only the reward period below
        // decides.
        boolean isVip = ModuleServiceMgr.getService(IModulePayService.class) != null && ModuleServiceMgr.getService(IModulePayService.class).isPro();
        if (isVip) {
            return true;
        }
        // With the reward config switched off, an unexpired reward period no longer grants pro.
        if (adConfig == null || !adConfig.isOpen()) {
            return false;
        }
        // The default 0 means no reward was ever granted, so the comparison is false.
        return System.currentTimeMillis() < JsonUtils.getLong(PRO_DATE_KEY, 0L);
    }

    @Override
    public boolean showRewardAd(final Activity activity, final AdLoadListener listener, final AdShowListener showListener) {
        initAdLoader();
        // Used only when a load is needed. On success it forwards the event and then shows if the
        // activity is still alive; on failure it shows a failure toast before forwarding.
        AdLoadListener loadListener = new AdLoadListener() {
            @Override
            public void onAdLoaded() {
                if (listener != null) {
                    listener.onAdLoaded();
                }
                if (activity != null && !activity.isFinishing()) {
                    showAdInternal(activity, showListener);
                }
            }

            @Override
            public void onAdFailedToLoad(int code) {
                ToastUtils.show(AppContext.getContext(), AppContext.getContext().getString(PermissionResources.StringRes2.str_watermark_remove_failed));
                if (listener != null) {
                    listener.onAdFailedToLoad(code);
                }
            }
        };

        // A loaded ad is shown directly and true is returned. This path neither calls the load
        // listener nor reaches the completion listener registration below.
        if (adLoader.isAdLoaded()) {
            showAdInternal(activity, showListener);
            return true;
        }
        adLoader.setAdLoadListener(loadListener);

        // 设置广告完成监听
        adLoader.setAdRetryListener(new AdCompleteListener() {
            @Override
            public void onRetry() {
                rewardGranted = true;
                JsonUtils.putLong(PRO_DATE_KEY, System.currentTimeMillis() + adConfig.getEffectiveTimeMillis());
            }
        });

        // Starts loading; showing happens later in loadListener.onAdLoaded.
        adLoader.loadAd2(false);

        return true;
    }

    /**
     * Public so callers can build the manager early. The unit id is the same for every build type.
     */
    public void initAdLoader() {
        if (adLoader == null) {
            adLoader = new RewardedAdManager(AppContext.getContext(), Vendor.ADMOB);
            adLoader.setAdId(ADMOB_REWARD_UNIT_ID);
        }
    }

    @Override
    public boolean isOpen() {
        // Open only when the config switch is on and the install is past the protection window.
        return adConfig != null && adConfig.isOpen() && !isWithinCooldown();
    }

    public boolean showAdInternal(Activity activity, final AdShowListener listener) {
        initAdLoader();
        // A finishing activity returns false before any callback is set or show is attempted.
        if (activity.isFinishing()) {
            return false;
        }
        adLoader.setAdCallback(new AdShowListener() {

            @Override
            public void onAdShown() {
                super.onAdShown();
                if (listener != null) {
                    listener.onAdShown();
                }
            }

            @Override
            public void onAdDismissed() {
                super.onAdDismissed();
                if (listener != null) {
                    listener.onAdDismissed();
                }
                // The toast follows the caller's dismiss handler and appears once per granted
                // reward.
                if (rewardGranted) {
                    rewardGranted = false;
                    ToastUtils.show(AppContext.getContext(), AppContext.getContext().getString(PermissionResources.StringRes2.str_home_reward_ad_success));
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
        adLoader.showAd2(activity);
        return true;
    }


}
