/*
 * Reads and writes one boolean preference through SpUtils; isIgnoreSkip returns false when the
 * preference was never set.
 */
package app.music.tool;

import android.content.Context;

import app.utils.SpUtils;

public class MusicSettings {

    private static final String IGNORE_SKIP_KEY = "MOUDLE_TOOL_MUSIC_IGNOR_SKIP";

    public static boolean isIgnoreSkip(Context context) {
        return SpUtils.getBoolean(context, IGNORE_SKIP_KEY, false);
    }

    public static void setIgnoreSkip(Context context, boolean isIgnore) {
        SpUtils.putBoolean(context, IGNORE_SKIP_KEY, isIgnore);
    }
}
