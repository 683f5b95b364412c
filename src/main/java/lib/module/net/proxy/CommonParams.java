/*
 * Gives values shared by requests: the app version, read through AppVersionUtils with the app
 * context, and the default locale's language and country joined by an underscore.
 */
package lib.module.net.proxy;

import java.util.Locale;

import app.asset.AppVersionUtils;
import app.core.base.context.AppContext;

/**
 * Values that go with requests and their cache keys: app version and language area.
 */
public final class CommonParams {

    private CommonParams() {
    }

    public static String getAppVersion() {
        return AppVersionUtils.getVersion(AppContext.getContext());
    }

    /** Language and country, e.g. "en_IN". */
    public static String getLangArea() {
        Locale locale = Locale.getDefault();
        // A locale with only a language has an empty country, so "en" yields "en_".
        return locale.getLanguage() + "_" + locale.getCountry();
    }
}
