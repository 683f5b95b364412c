/*
 * Runs one-time locale setup when the setting route map is created. onCreate sets a flag and calls
 * initLocaleSettings. On first run that method records the device's system language and country in
 * preferences and reports them as an analytics event. It then initializes LanguageHelper and
 * copies the resulting app and community language tags into ConfigManager.
 */
package com.dordeno.dorritro.setting;

import android.content.res.Resources;
import android.text.TextUtils;

import androidx.core.os.ConfigurationCompat;

import app.core.base.context.AppContext;
import app.utils.SpUtils;
import app.language.LanguageHelper;
import app.apkinfo.Analytics;
import app.log.Logger;
import c.w.n.e.ConfigManager;

import com.dordeno.dorritro.router.AdvanceRouterMapXML;
import com.dordeno.dorritro.utils.SimCardUtil;

import java.util.HashMap;
import java.util.Locale;

public class RouterMapSetting extends AdvanceRouterMapXML {
    private static final String TAG = "RouterMapSetting";

    /**
     * Set before the setup runs, so a repeated onCreate on the same instance returns early.
     */
    private boolean initialized = false;

    private void initLocaleSettings() {
        String appLangTag;

        // 保存当前App的系统语言
        Locale currentLocale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
        // The first locale of the system Resources configuration reflects the device setting
        // rather than any locale applied to the app's own resources.
        String language = currentLocale.getLanguage();
        String savedLanguage = SpUtils.getString(AppContext.getContext(), "system_language", null);
        // Only save system language for first time
        if (TextUtils.isEmpty(savedLanguage)) {
            String country = currentLocale.getCountry();

            // Saving happens only inside this check, so while Analytics has no instance nothing is
            // stored and the first-run branch is tried again on a later launch.
            if (Analytics.getInstance() != null) {
                // Written and read back with SpUtils, so the first-time check sees the saved value.
                SpUtils.putString(AppContext.getContext(), "system_language", language);
                SpUtils.putString(AppContext.getContext(), "system_country", country);

                HashMap<String, String> params = new HashMap<>(3);
                params.put("lang", language);
                params.put("country", country);
                params.put("simCountry", SimCardUtil.getSimCountryCode(AppContext.getContext()));
                Analytics.getInstance().onKVEvent(AppContext.getContext(), "EVENT_DEVICE_CONTRY", params);
            }
        }
        // 初始化默认语言
        LanguageHelper.initLanguage(AppContext.getContext());
        // The tags are read only after initLanguage above, so ConfigManager is given the values
        // LanguageHelper holds after initialization.
        appLangTag = LanguageHelper.getLanTag(AppContext.getContext());
        ConfigManager.getInstance().setAppLanTag(appLangTag);

        String communityLan = LanguageHelper.getCommunityLanTag(AppContext.getContext());
        ConfigManager.getInstance().setCommunityLanTag(communityLan);
    }

    @Override
    public void onCreate() {
        if (initialized) {
            return;
        }
        Logger.i(TAG, "init RouterMapSetting");
        initialized = true;

        initLocaleSettings();
    }
}
