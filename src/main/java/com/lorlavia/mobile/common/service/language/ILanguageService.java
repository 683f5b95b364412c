/*
 * Contract for two separate language settings, app and community, each read or set with a Context.
 * The setters return a boolean instead of throwing.
 */
package com.lorlavia.mobile.common.service.language;

import android.content.Context;
import com.dordeno.dorritro.router.IBaseKeepProguardService;
import java.util.Locale;

/**
 * The app and community language settings.
 */
public interface ILanguageService extends IBaseKeepProguardService {

    void init();

    String getAppLangTag(Context context);

    /**
     * Returns whether the change was applied; isSupportLanguage lets a caller check a tag before
     * trying.
     */
    boolean setAppLanguage(Context context, String language);

    boolean isSupportLanguage(String language);

    String getCommunityLanguage(Context context);

    boolean setCommunityLanguage(Context context, String tag);

    boolean isSettingLanguage(Context context);

    /**
     * Takes no Context, unlike the tag getters, and answers with a Locale rather than a tag
     * string.
     */
    Locale getCurrentLocale();
}
