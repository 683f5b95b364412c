/*
 * Writes one info log line with the package name and AppConfig's flavor, debug and qa values, and
 * sets nothing else up.
 */
package lib.support.startup.boot;

import android.content.Context;

import app.log.Logger;
import app.utils.AppConfig;

/**
 * Last step of the framework set-up: logs the configuration the start runs with.
 */
public class Bootstrap {

    public static void init(Context context) {
        Logger.i("Bootstrap", context.getPackageName() + " flavor=" + AppConfig.flavor + " debug=" + AppConfig.debug + " qa=" + AppConfig.qa);
    }
}
