/*
 * A lazily created singleton reads the pro-template config once, when it is built. It stores each
 * template's unlock as an expiry time in SpUtils and drives one shared RewardedAdManager.
 * showRewardAd sets a retry listener whose onRetry writes that expiry, and isUnlocked compares it
 * with the clock. preloadAd and showRewardAd both replace the manager's listeners, so only the
 * most recent caller's listeners are active.
 */
package app.ad;

import android.app.Activity;

import ad.proxy.AdCompleteListener;
import ad.proxy.AdLoadListener;
import ad.proxy.AdShowListener;
import ad.proxy.RewardedAdManager;
import app.ads.config.AdConfig;
import app.ads.config.AdConfigHolder;
import app.core.base.context.AppContext;
import app.remoteconfig.RemoteConfigManager;
import app.utils.BuildConfig;
import app.utils.SpUtils;

import com.dordeno.dorritro.lib.ad.Vendor;

/**
 * Pro templates: the ad config's proTemplateADConfig names which templates are pro; a pro template
 * opens for subscribers, or for effectiveTime seconds once the user has watched a reward ad for it.
 */
public class TemplateProAdHelper {

    private static final String ADMOB_REWARD_UNIT_ID = "YOUR_ADMOB_REWARD_AD_UNIT_ID";
    private static final String UNLOCKED_KEY = "SP_KEY_PRO_TEMPLATE_UNLOCKED_";

    private static TemplateProAdHelper instance;

    private final AdConfig config;
    private RewardedAdManager adLoader;

    private TemplateProAdHelper() {
        // The remote-config key is the debug one when BuildConfig.qa or BuildConfig.debug is set,
        // and the release one otherwise.
        AdConfigHolder holder = RemoteConfigManager.getInstance().getObject(
                BuildConfig.qa || BuildConfig.debug ? "debug_ad_config_v1_0_8" : "RELEASE_AD_CONFIG_V_1_0_8", AdConfigHolder.class);
        // A missing holder, or a holder without a pro-template section, falls back to the defaults
        // from AdConfig.create(), so config is never null.
        config = holder == null || holder.getProTemplateAdConfig() == null ? AdConfig.create() : holder.getProTemplateAdConfig();
    }

    public static TemplateProAdHelper getInstance() {
        // The instance is built on the first call, and its config is never re-read. Later
        // remote-config values do not reach this instance.
        if (instance == null) {
            instance = new TemplateProAdHelper();
        }
        return instance;
    }

    public boolean isOpen() {
        return config.isOpen();
    }

    /**
     * A template is pro only if its id is in the config's template list; isProTemplate gives the
     * same answer.
     */
    public boolean isTemplateInProList(String ttid) {
        return config.getTempList().contains(ttid);
    }

    public boolean isProTemplate(String ttid) {
        return isTemplateInProList(ttid);
    }

    /** The ad config has no setting that frees local pro templates. */
    public boolean isLocalTemplateFree() {
        return false;
    }

    /** The ad config has no setting that keeps previews paused. */
    public boolean shouldPausePreview() {
        return false;
    }

    /** The text of the unlock dialog. */
    public String getRewardConfig() {
        return config.getNoticeText() == null ? "" : config.getNoticeText();
    }

    public boolean isUnlocked(String ttid) {
        // The stored value is an expiry time in milliseconds, and a template never unlocked reads
        // 0, so it is locked. For example, an unlock at 1,000,000 ms with a 600,000 ms effective
        // time stores 1,600,000, and the template stays open until the clock reaches that value.
        return System.currentTimeMillis() < SpUtils.getLong(AppContext.getContext(), UNLOCKED_KEY + ttid, 0L);
    }

    private void unlock(String ttid) {
        // Each unlock overwrites the stored expiry, so a second reward restarts the window from
        // now rather than adding to what remains.
        SpUtils.putLong(AppContext.getContext(), UNLOCKED_KEY + ttid, System.currentTimeMillis() + config.getEffectiveTimeMillis());
    }

    private void initAdLoader() {
        // The manager and its ad id are set up once and shared by preloadAd and showRewardAd.
        if (adLoader == null) {
            adLoader = new RewardedAdManager(AppContext.getContext(), Vendor.ADMOB);
            adLoader.setAdId(ADMOB_REWARD_UNIT_ID);
        }
    }

    public void preloadAd(AdLoadListener listener) {
        initAdLoader();
        // When an ad is already loaded, the listener is called at once and not stored, and no new
        // load starts.
        if (adLoader.isAdLoaded()) {
            if (listener != null) {
                listener.onAdLoaded();
            }
            return;
        }
        adLoader.setAdLoadListener(listener);
        adLoader.loadAd();
    }

    /**
     * Loads (when needed) and shows the reward ad for a template; the reward unlocks that template.
     */
    public boolean showRewardAd(String ttid, Activity activity, AdLoadListener loadListener, AdShowListener showListener) {
        initAdLoader();
        // Set on every call, before any show, so a reward unlocks only the template passed to the
        // latest call.
        adLoader.setAdRetryListener(new AdCompleteListener() {
            @Override
            public void onRetry() {
                unlock(ttid);
            }
        });
        adLoader.setAdCallback(showListener);
        // An already loaded ad is shown straight away, and the load listener is never called.
        if (adLoader.isAdLoaded()) {
            adLoader.showAd2(activity);
            return true;
        }
        // Otherwise the caller's load listener is wrapped, so the ad shows as soon as it loads.
        adLoader.setAdLoadListener(new AdLoadListener() {
            @Override
            public void onAdLoaded() {
                if (loadListener != null) {
                    loadListener.onAdLoaded();
                }
                // If the activity is gone or finishing, the ad stays loaded and is not shown.
                if (activity != null && !activity.isFinishing()) {
                    adLoader.showAd2(activity);
                }
            }

            @Override
            public void onAdFailedToLoad(int code) {
                if (loadListener != null) {
                    loadListener.onAdFailedToLoad(code);
                }
            }
        });
        adLoader.loadAd2(false);
        // Both paths return true, so the result does not tell whether an ad was shown or loaded.
        return true;
    }
}
