/*
 * Keeps one flag in a private preferences file: shouldShow is true until markShown has stored it,
 * and a null context gives false or does nothing.
 */
package core.lib.component.guide.tip;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether the template list guide was shown; it shows once per install.
 */
public final class GuideHelper {

    private static final String PREFS = "guide_tip";
    private static final String KEY_LIST_GUIDE_SHOWN = "template_list_guide_shown";
    private static final GuideHelper INSTANCE = new GuideHelper();

    public static GuideHelper get() {
        return INSTANCE;
    }

    public boolean shouldShow(Context context) {
        return context != null && !prefs(context).getBoolean(KEY_LIST_GUIDE_SHOWN, false);
    }

    public void markShown(Context context) {
        if (context != null) {
            // apply stores asynchronously, yet the in-memory value changes at once, so shouldShow
            // returns false right after.
            prefs(context).edit().putBoolean(KEY_LIST_GUIDE_SHOWN, true).apply();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
