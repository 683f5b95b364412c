/*
 * Holds the ad channel and ad unit keys shared by the per-placement ad configs, which Gson fills
 * from JSON by the names in @SerializedName. Field initializers act as defaults when a key is
 * missing, since these classes have a no-arg constructor for Gson to use. Each key getter works
 * down a fallback chain: the configured value first, then the caller's default, then a built-in
 * constant. isPro asks the pay module service on every call, so subclasses that gate on it follow
 * the current purchase state.
 */
package app.ads.config;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.log.Logger;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.annotations.SerializedName;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.selterel.garvotia.module.service.pay.IModulePayService;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AdBaseConfig {
    /**
     * Last-resort key that getFbanKey returns; it has the same value as
     * AdConfigHolder.AdUnitIds.FBAN_TEST_PLACEMENT.
     */
    public static final String DEFAULT_FBAN_KEY = "FBAN_PLACEMENT_ID_DEFAULT";

    // fban、admob
    @SerializedName("adChannel")
    public String adChannel = AdConfigHolder.CHANNEL_ADMOB;

    // fban 渠道 的 广告id
    @SerializedName("fbanKey")
    public String fbanKey    = "";
    // admob 渠道 的 广告id
    @SerializedName("admobKey")
    public String admobKey   = "";
    // admob 渠道 的 多个广告id
    @SerializedName("keyList")
    public List<String> keyList = Collections.emptyList();

    @NonNull
    public String getAdChannelForUserBehavior() {
        // A null or empty adChannel falls back to admob, so callers get a non-null channel.
        return TextUtils.isEmpty(adChannel) ? AdConfigHolder.CHANNEL_ADMOB : adChannel;
    }

    public String getAdmobKey(String defaultKey) {
        return !TextUtils.isEmpty(admobKey) ? admobKey : defaultKey;
    }

    /**
     * Priority order: a non-empty keyList, then admobKey alone, then the caller's defaults. For
     * example, an empty keyList with admobKey "k" gives ["k"]. If no defaults are passed, the last
     * branch yields an empty list.
     */
    public List<String> getAdmobKeyList(String... defaultKeys) {
        if (!CollectionUtils.isEmpty(keyList)) {
            return keyList;
        } else if (!TextUtils.isEmpty(admobKey)) {
            // 仅返回一个即可
            return Collections.singletonList(admobKey);
        } else {
            return Arrays.asList(defaultKeys);
        }
    }

    /**
     * @return 如果 {@code defaultKey} 和 {@link AdBaseConfig#fbanKey} 都为空，那么返回默认的 FBAN 的
     * id，一定不为 null
     */
    public String getFbanKey(String defaultKey) {
        // Example: fbanKey "" with defaultKey "d" gives "d". A non-empty fbanKey wins whatever
        // defaultKey is.
        return TextUtils.isEmpty(fbanKey)
                ? !TextUtils.isEmpty(defaultKey) ? defaultKey : DEFAULT_FBAN_KEY
                : fbanKey;
    }

    public boolean isPro() {
        // Returns false when the pay service is not registered, so ads stay eligible. When the
        // service is present, each call logs its answer.
        final IModulePayService service = ModuleServiceMgr.getService(IModulePayService.class);
        if (service != null) {
            boolean pro = service.isPro();
            Logger.log("AD_isPro", "isPro() = " + pro);
            return pro;
        }
        return false;
    }

    public boolean isUseAdMob() {
        // equalsIgnoreCase returns false for null, so a null or unknown channel counts as AdMob.
        // This method and isUseFban always return opposite values.
        return !AdConfigHolder.CHANNEL_FBAN.equalsIgnoreCase(adChannel);
    }

    public boolean isUseFban() {
        return AdConfigHolder.CHANNEL_FBAN.equalsIgnoreCase(adChannel);
    }
}
