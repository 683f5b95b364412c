/*
 * mark stores the step in a static field and also saves it when the app context exists. A mark of
 * ATTACH also sets the time origin. report must come after mark(ATTACH), otherwise the time it
 * logs is counted from boot.
 */
package lib.core.config.app.settings;

import android.os.SystemClock;

import app.core.base.context.AppContext;
import app.log.Logger;
import app.utils.AppConfig;
import app.utils.SpUtils;

/**
 * Start-up step marks: the last step reached (kept under AppConfig.SP_LAST_START_STEP once the app
 * context is set, read back by app.utils.AppStartTracker), and the time since attach when a step is reported.
 */
public class StartupTimer {
    private static final String TAG = "StartupTimer";

    public static final int ATTACH = 1;
    public static final int CREATE = 2;
    public static final int COST = 3;

    private static int step = 0;
    private static long attachTime = 0;

    public static void mark(int newStep) {
        step = newStep;
        if (newStep == ATTACH) {
            attachTime = SystemClock.elapsedRealtime();
        }
        // Before the app context is set, the step is kept in memory only.
        if (AppContext.getContext() != null) {
            SpUtils.putInt(AppContext.getContext(), AppConfig.SP_LAST_START_STEP, newStep);
        }
    }

    public static void report(int newStep) {
        mark(newStep);
        // For example, attaching at 5000 ms and reporting at 5350 ms logs "350 ms".
        Logger.i(TAG, "step " + newStep + " at " + (SystemClock.elapsedRealtime() - attachTime) + " ms");
    }
}
