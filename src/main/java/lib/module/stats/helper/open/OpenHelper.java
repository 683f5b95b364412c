/*
 * Each init call reads the stored count (0 when missing), adds one and writes it back, so the
 * first start stores 1.
 */
package lib.module.stats.helper.open;

import android.content.Context;

import app.utils.JsonUtils;

/**
 * Counts the app's opens (kept in the default store under "app_open_count").
 */
public class OpenHelper {

    public static void init(Context context) {
        JsonUtils.putInt("app_open_count", JsonUtils.getInt("app_open_count", 0) + 1);
    }
}
