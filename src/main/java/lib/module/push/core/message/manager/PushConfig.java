/*
 * One eagerly created instance answers every call; the app key is looked up again on each call,
 * and the region follows the current default locale.
 */
package lib.module.push.core.message.manager;

import java.util.Locale;

import app.core.base.context.AppContext;
import app.utils.DeviceInfo2;

/** The push account of this app: product id 54, the app key from the manifest, the device region. */
public final class PushConfig {
    private static final PushConfig INSTANCE = new PushConfig();

    private PushConfig() {
    }

    public static PushConfig getInstance() {
        return INSTANCE;
    }

    public String getAppId() {
        return "54";
    }

    public String getAppKey() {
        return DeviceInfo2.getMetaData(AppContext.getContext(), "JallaRix_AppKey", "");
    }

    public String getRegion() {
        // A locale without a country, such as plain "en", gives an empty region.
        return Locale.getDefault().getCountry();
    }
}
