/*
 * Reads the last start step from SpUtils and turns it into text, with the empty string when there
 * is no context yet.
 */
package app.utils;

import app.core.base.context.AppContext;

/**
 * The step the app's last start reached, stored under AppConfig.SP_LAST_START_STEP; "" when
 * none was stored.
 */
public final class AppStartTracker {

    private AppStartTracker() {
    }

    public static String getStartStep() {
        if (AppContext.getContext() == null) {
            return "";
        }
        // Both a missing key (default -1) and any negative stored value count as none; a stored 3
        // gives "3".
        int step = SpUtils.getInt(AppContext.getContext(), AppConfig.SP_LAST_START_STEP, -1);
        return step < 0 ? "" : String.valueOf(step);
    }
}
