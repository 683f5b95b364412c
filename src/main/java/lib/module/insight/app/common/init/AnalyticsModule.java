/*
 * Stores the current milliseconds only while the stored value reads 0, which is also what a
 * missing key reads as, so every later start keeps the first value.
 */
package lib.module.insight.app.common.init;

import android.content.Context;

import app.utils.AppConfig;
import app.utils.JsonUtils;

/**
 * Analytics set-up: stores the first-open time once (AppConfig.SP_APP_FIRST_OPEN_DATE).
 */
public class AnalyticsModule {

    public static void init(Context context) {
        if (JsonUtils.getLong(AppConfig.SP_APP_FIRST_OPEN_DATE, 0) == 0) {
            JsonUtils.putLong(AppConfig.SP_APP_FIRST_OPEN_DATE, System.currentTimeMillis());
        }
    }
}
