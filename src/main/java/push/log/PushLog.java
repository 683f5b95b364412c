/*
 * Filters log calls by a bitmask level and splits long messages into chunks before writing them.
 * sLevel holds one bit per kind (warn 1, error 4, info 8, trace 16), and each public method checks
 * its own bit before calling logChunked. logChunked cuts messages longer than MAX_CHUNK and passes
 * each piece to logRaw, where only the trace level reaches Log.v under the "PushComponent" tag.
 * setEnabled turns all five bits on (31) or all off.
 */
package push.log;

import android.text.TextUtils;
import android.util.Log;

public class PushLog {
    /**
     * Volatile, so a change made by setEnabled on one thread is seen by loggers on other threads.
     */
    private static volatile int sLevel;
    private static final int MAX_CHUNK = 3800;

    public static void setEnabled(boolean enabled) {
        if(enabled) {
            sLevel = 31;
        } else {
            sLevel = 0;
        }
    }

    static {
        sLevel = 31;
    }

    public static void logInfo(String msg) {
        if ((sLevel & 8) != 0) {
            logChunked(8, msg);
        }
    }
    public static void logWarn(String msg) {
        if ((sLevel & 1) != 0) {
            logChunked(1, msg);
        }
    }
    public static void logError(String msg) {
        if ((sLevel & 4) != 0) {
            logChunked(4, msg);
        }
    }
    private static void logChunked(int level, String msg) {
        int index = 0;
        if (!TextUtils.isEmpty(msg) && msg.length() > MAX_CHUNK) {
            // Example: 8000 chars gives 8000/3800+1 = 3 chunks: [0,3800) with a trailing marker,
            // [3800,7600) with both markers, and [7600,8000) with a leading marker. At an exact
            // multiple such as 7600, the last piece is empty and logRaw drops it.
            int chunks = (msg.length() / MAX_CHUNK) + 1;
            while (index < chunks) {
                if (index == chunks - 1) {
                    logRaw(level, " O(>_<)o <--- " + msg.substring(index * MAX_CHUNK));
                } else if (index == 0) {
                    logRaw(level, msg.substring(0, (index + 1) * MAX_CHUNK) + " ---> o(>_<)O ");
                } else {
                    logRaw(level, " O(>_<)o <--- " + msg.substring(index * MAX_CHUNK, (index + 1) * MAX_CHUNK) + " ---> o(>_<)O ");
                }
                index++;
            }
            return;
        }
        logRaw(level, msg);
    }

    private static void logRaw(int level, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            // Levels 1, 2, 4 and 8 return without output, so only other levels, in practice 16
            // from logTrace, are written.
            switch (level) {
                case 1:
                case 2:
                case 4:
                case 8:
                    return;
                default:
                    Log.v("PushComponent", msg);
                    return;
            }
        }
    }
    public static void logTrace(String msg) {
        if ((sLevel & 16) != 0) {
            logChunked(16, msg);
        }
    }
}
