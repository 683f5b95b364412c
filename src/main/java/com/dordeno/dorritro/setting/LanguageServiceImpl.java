/*
 * Exposes the app and community language settings as a routed service by passing each call to
 * LanguageHelper. It is registered under the RouterMapSetting branch, whose onCreate initializes
 * those language tags.
 */
package com.dordeno.dorritro.setting;

import android.content.Context;
import android.text.TextUtils;

import app.language.LanguageHelper;
import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;

import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.common.service.language.ILanguageService;

import java.util.Locale;

@RouteNode(
        branch = @RouteBranch(name = "com.dordeno.dorritro.setting.RouterMapSetting"),
        leafType = LeafType.SERVICE
)
public class LanguageServiceImpl implements ILanguageService {
    /**
     * The service keeps no fields, so init and onRelease have nothing to do.
     */
    @Override
    public void init() {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public String getAppLangTag(Context context) {
        return LanguageHelper.getLanTag(context);
    }

    @Override
    public boolean setAppLanguage(Context context, String language) {
        return LanguageHelper.updateLanTag(context, language);
    }

    @Override
    public boolean isSupportLanguage(String language) {
        // A null or empty tag returns false without asking LanguageHelper; any other tag is
        // answered by LanguageHelper.isSupportedLanTag.
        boolean isSupport = false;
        if (!TextUtils.isEmpty(language)) {
            isSupport = LanguageHelper.isSupportedLanTag(language);
        }
        return isSupport;
    }

    @Override
    public String getCommunityLanguage(Context context) {
        return LanguageHelper.getCommunityLanTag(context);
    }

    @Override
    public boolean setCommunityLanguage(Context context, String tag) {
        return LanguageHelper.updateCommunityLanTag(context, tag);
    }

    @Override
    public boolean isSettingLanguage(Context context) {
        // Answered by LanguageHelper.hasLanTag for the given context.
        return LanguageHelper.hasLanTag(context);
    }

    @Override
    public Locale getCurrentLocale() {
        return LanguageHelper.getSavedLocale();
    }
}
