/*
 * Root object for the ad settings JSON. Each field maps one top-level key to its own config type,
 * and the getters hand those objects back unchanged. A key absent from the JSON leaves its field
 * null, so callers must null-check the result or fall back to that type's create factory. The
 * channel constants are the values AdBaseConfig works with, and AdUnitIds groups fixed AdMob and
 * FBAN identifiers by placement.
 */
package app.ads.config;

import com.google.gson.annotations.SerializedName;
import com.dordeno.dorritro.config.AppOpenAdConfig;
import com.dordeno.dorritro.config.TemplateListAdConfig;

/**
 * 广告配置集合，由 Gson 按 @SerializedName 中的名字解析
 */
public class AdConfigHolder {

    /**
     * CHANNEL_ADMOB serves only as the default channel value. Choosing a channel tests adChannel
     * against CHANNEL_FBAN while ignoring case, so any other value means AdMob.
     */
    public static final String CHANNEL_ADMOB = "admob";
    public static final String CHANNEL_FBAN  = "fban";

    /**
     * Plain string constants with no behavior; nothing in this class reads them.
     */
    public static final class AdUnitIds {
        public static final String ADMOB_TEST_BANNER       = "ca-app-pub-3940256099942544/8691691433";
        public static final String ADMOB_TEST_REWARDED     = "ca-app-pub-3940256099942544/6300978111";
        public static final String ADMOB_TEST_INTERSTITIAL = "ca-app-pub-3940256099942544/1033173712";
        /**
         * Same value as AdBaseConfig.DEFAULT_FBAN_KEY, the fallback that getFbanKey returns.
         */
        public static final String FBAN_TEST_PLACEMENT     = "FBAN_PLACEMENT_ID_DEFAULT";

        public static final String ADMOB_REWARD_HOME          = "ADMOB_AD_UNIT_ID_1";
        public static final String ADMOB_REWARD_SHARE         = "ADMOB_AD_UNIT_ID_2";
        public static final String FBAN_NATIVE_A              = "FBAN_PLACEMENT_ID_1";
        public static final String ADMOB_INTERSTITIAL_POST    = "ADMOB_AD_UNIT_ID_3";
        public static final String FBAN_INTERSTITIAL_POST     = "FBAN_PLACEMENT_ID_2";
        public static final String ADMOB_TEMPLATE_PRO         = "ADMOB_AD_UNIT_ID_4";
        public static final String FBAN_TEMPLATE_PRO          = "FBAN_PLACEMENT_ID_3";
        public static final String ADMOB_SPLASH               = "ADMOB_AD_UNIT_ID_5";
        public static final String FBAN_SPLASH                = "FBAN_PLACEMENT_ID_3";
        public static final String ADMOB_SPLASH_ALT           = "ADMOB_AD_UNIT_ID_5";
        public static final String FBAN_GALLERY               = "FBAN_PLACEMENT_ID_4";
        public static final String ADMOB_WATERMARK            = "ADMOB_AD_UNIT_ID_6";
        public static final String ADMOB_GALLERY              = "ADMOB_AD_UNIT_ID_7";
        public static final String FBAN_ENTER_TEMPLATE        = "FBAN_PLACEMENT_ID_5";
        public static final String ADMOB_APP_OPEN             = "ADMOB_AD_UNIT_ID_8";
        public static final String FBAN_APP_OPEN              = "FBAN_PLACEMENT_ID_6";
        public static final String ADMOB_NATIVE_EXPORT        = "ADMOB_AD_UNIT_ID_9";
    }

    /**
     * Splash settings are parsed as AdConfigSettings, and the JSON key name differs from the
     * getter name getSplashAdConfig.
     */
    @SerializedName("newSplashAdConfig")
    private AdConfigSettings splashConfig;
    /**
     * Parsed as AdConfig, whose tempList names the templates that are gated behind this ad.
     */
    @SerializedName("proTemplateADConfig")
    private AdConfig proTemplateConfig;
    /**
     * InterstitialAdConfig and RewardAdConfig default adSwitch to open, so an object present
     * without that key is treated as switched on.
     */
    @SerializedName("videoInterstitialConfig")
    private InterstitialAdConfig interstitialConfig;
    @SerializedName("videoRewardConfig")
    private RewardAdConfig rewardConfig;
    @SerializedName("watermarkAdConfig")
    private WatermarkConfig watermarkConfig;
    @SerializedName("videoAdConfig")
    private VideoAdConfig videoConfig;
    @SerializedName("postAdConfig")
    private PostAdConfig postConfig;
    @SerializedName("templateListAdConfig")
    private TemplateListAdConfig templateListConfig;
    // 在模板列表预览页点击返回时的广告配置
    @SerializedName("templatePreviewBackAdConfig")
    private TemplatePreviewBackAdConfig templatePreviewBackConfig;
    // 在模板列表预览页点击下一页时的广告配置
    @SerializedName("templatePreviewNextAdConfig")
    private TemplatePreviewBackAdConfig templatePreviewNextConfig;
    /**
     * Uses the same type as the preview back and preview next fields above, so all three share one
     * set of fields and defaults.
     */
    @SerializedName("localTemplateExportAdConfig")
    private TemplatePreviewBackAdConfig localTemplateExportConfig;
    @SerializedName("appOpenAdConfig")
    private AppOpenAdConfig appOpenConfig;
    /**
     * HomeRewardAdConfig does not extend AdBaseConfig, so this entry carries no channel or keys.
     */
    @SerializedName("homeRewardAdConfig")
    private HomeRewardAdConfig homeRewardConfig;
    @SerializedName("sharePageAdConfig")
    private SharePageAdConfig sharePageConfig;
    @SerializedName("galleryAdConfig")
    private GalleryAdConfig galleryConfig;
    @SerializedName("enterTemplateAdConfig")
    private EnterAdConfig enterTemplateConfig;

    /**
     * Returns null when "appOpenAdConfig" was absent from the parsed JSON. The same holds for each
     * getter below and its own key.
     */
    public AppOpenAdConfig getAppOpenAdConfig() {
        return appOpenConfig;
    }

    public EnterAdConfig getEnterTemplateAdConfig() {
        return enterTemplateConfig;
    }

    public GalleryAdConfig getGalleryAdConfig() {
        return galleryConfig;
    }

    public HomeRewardAdConfig getHomeRewardAdConfig() {
        return homeRewardConfig;
    }

    public TemplatePreviewBackAdConfig getLocalTemplateExportAdConfig() {
        return localTemplateExportConfig;
    }

    public PostAdConfig getPostAdConfig() {
        return postConfig;
    }

    public AdConfig getProTemplateAdConfig() {
        return proTemplateConfig;
    }

    public SharePageAdConfig getSharePageAdConfig() {
        return sharePageConfig;
    }

    public AdConfigSettings getSplashAdConfig() {
        return splashConfig;
    }

    public TemplateListAdConfig getTemplateListAdConfig() {
        return templateListConfig;
    }

    public TemplatePreviewBackAdConfig getTemplatePreviewBackAdConfig() {
        return templatePreviewBackConfig;
    }

    public TemplatePreviewBackAdConfig getTemplatePreviewNextAdConfig() {
        return templatePreviewNextConfig;
    }

    public VideoAdConfig getVideoAdConfig() {
        return videoConfig;
    }

    public InterstitialAdConfig getInterstitialAdConfig() {
        return interstitialConfig;
    }

    public RewardAdConfig getRewardAdConfig() {
        return rewardConfig;
    }

    public WatermarkConfig getWatermarkAdConfig() {
        return watermarkConfig;
    }
}
