/*
 * Keeps one session start time in a static field. Both methods are synchronized, so starts and
 * ends from different threads don't interleave.
 */
package app.lib.tools.log;

import android.content.Context;

import app.log.Logger;

/**
 * A use session: from the first activity created to the home's destruction; its length is logged
 * when it ends.
 */
public class SessionHelper {
    private static final String TAG = "SessionHelper";
    /**
     * Zero means no session is running.
     */
    private static long sessionStart = 0;

    /**
     * Starts a session unless one is running; restart forces a new one.
     */
    public static synchronized void startSession(Context context, boolean restart) {
        // If a session started at 1,000 ms, a plain start at 5,000 keeps 1,000. A restart sets
        // 5,000 and logs no length for the old session.
        if (sessionStart == 0 || restart) {
            sessionStart = System.currentTimeMillis();
        }
    }

    public static synchronized void endSession() {
        // Ending when no session is running logs nothing.
        if (sessionStart != 0) {
            Logger.i(TAG, "session length " + (System.currentTimeMillis() - sessionStart) + " ms");
            sessionStart = 0;
        }
    }
}
