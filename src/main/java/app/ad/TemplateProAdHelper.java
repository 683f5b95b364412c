package app.ad;

import android.app.Activity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ad.proxy.AdCompleteListener;
import ad.proxy.AdLoadListener;
import ad.proxy.AdShowListener;
import ad.proxy.RewardedAdManager;
import app.core.base.context.AppContext;
import app.remoteconfig.RemoteConfigManager;
import app.utils.BuildConfig;
import app.utils.SpUtils;

import com.dordeno.dorritro.lib.ad.Vendor;

/**
 * Pro templates: the remote setting names which templates are pro; a pro template opens for
 * subscribers, or once the user has watched a reward ad for it (the unlocked ttids are kept).
 */
public class TemplateProAdHelper {

    private static final String ADMOB_REWARD_UNIT_ID = "YOUR_ADMOB_REWARD_AD_UNIT_ID";
    private static final String UNLOCKED_KEY = "SP_KEY_PRO_TEMPLATE_UNLOCKED";

    /** The remote setting (read with Gson). */
    public static class Config {
        public boolean open;
        public List<String> proTemplates;
        public boolean localTemplateFree;
        public boolean pausePreview;
        public String rewardText;
    }

    private static TemplateProAdHelper instance;

    private final Config config;
    private RewardedAdManager adLoader;

    private TemplateProAdHelper() {
        Config remote = RemoteConfigManager.getInstance().getObject(
                BuildConfig.debugBuild || BuildConfig.testBuild ? "debug_template_pro_v_1_0_0" : "RELEASE_TEMPLATE_PRO_V_1_0_0", Config.class);
        config = remote == null ? new Config() : remote;
    }

    public static TemplateProAdHelper getInstance() {
        if (instance == null) {
            instance = new TemplateProAdHelper();
        }
        return instance;
    }

    public boolean isOpen() {
        return config.open;
    }

    public boolean isTemplateInProList(String ttid) {
        return config.proTemplates != null && config.proTemplates.contains(ttid);
    }

    public boolean isProTemplate(String ttid) {
        return isTemplateInProList(ttid);
    }

    public boolean isLocalTemplateFree() {
        return config.localTemplateFree;
    }

    /** Whether previews stay paused on the wheel page. */
    public boolean shouldPausePreview() {
        return config.pausePreview;
    }

    /** The text of the unlock dialog. */
    public String getRewardConfig() {
        return config.rewardText == null ? "" : config.rewardText;
    }

    public boolean isUnlocked(String ttid) {
        return SpUtils.getStringSet(AppContext.getContext(), UNLOCKED_KEY, new HashSet<>()).contains(ttid);
    }

    private void unlock(String ttid) {
        Set<String> unlocked = new HashSet<>(SpUtils.getStringSet(AppContext.getContext(), UNLOCKED_KEY, new HashSet<>()));
        unlocked.add(ttid);
        SpUtils.putStringSet(AppContext.getContext(), UNLOCKED_KEY, unlocked);
    }

    private void initAdLoader() {
        if (adLoader == null) {
            adLoader = new RewardedAdManager(AppContext.getContext(), Vendor.ADMOB);
            adLoader.setAdId(ADMOB_REWARD_UNIT_ID);
        }
    }

    public void preloadAd(AdLoadListener listener) {
        initAdLoader();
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
        adLoader.setAdRetryListener(new AdCompleteListener() {
            @Override
            public void onRetry() {
                unlock(ttid);
            }
        });
        adLoader.setAdCallback(showListener);
        if (adLoader.isAdLoaded()) {
            adLoader.showAd2(activity);
            return true;
        }
        adLoader.setAdLoadListener(new AdLoadListener() {
            @Override
            public void onAdLoaded() {
                if (loadListener != null) {
                    loadListener.onAdLoaded();
                }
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
        return true;
    }
}
