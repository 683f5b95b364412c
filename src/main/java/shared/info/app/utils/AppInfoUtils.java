/*
 * Reads each fact fresh on every call, from the application context, the language helper, saved
 * preferences and the network client. Nothing is cached.
 */
package shared.info.app.utils;

import android.content.Context;

import app.core.base.context.AppContext;
import app.language.LanguageHelper;
import app.network.core.RetrofitClient;
import app.utils.SpUtils;

/**
 * App facts sent with feedback: app and community language, device id and app key.
 */
public final class AppInfoUtils {

    private AppInfoUtils() {
    }

    public static String getLanguage() {
        return LanguageHelper.getLanTag(context());
    }

    public static String getCommunity() {
        return LanguageHelper.getCommunityLanTag(context());
    }

    public static String getDeviceId() {
        // Gives "" when no device id has been saved under "device_id".
        return SpUtils.getString(context(), "device_id", "");
    }

    /** Empty until the network config is set. */
    public static String getAppKey() {
        // The config check runs first, so getAppKey is asked only once a config exists.
        return RetrofitClient.getConfig() == null ? "" : RetrofitClient.getAppKey();
    }

    private static Context context() {
        return AppContext.getContext();
    }
}
