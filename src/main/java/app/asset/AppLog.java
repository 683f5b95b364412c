/*
 * A static gate in front of android.util.Log: each method writes only when logEnabled is on and
 * its bit is set in logLevel. Both start off, so nothing is written until they are set. For
 * example, logLevel 6 (2 | 4) lets debug and info through, but not log or e.
 */
package app.asset;

import android.util.Log;

/**
 * Tagged logging switched by {@link #logEnabled}; {@link #logLevel} is a bit mask of levels
 * (1 verbose/log, 2 debug, 4 info, 8 warn, 16 error).
 */
public final class AppLog {

    public static int logLevel = 0;
    public static boolean logEnabled = false;

    private AppLog() {
    }

    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into "null" before it reaches Log.
        if (logEnabled && (logLevel & 1) != 0) Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        if (logEnabled && (logLevel & 2) != 0) Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        if (logEnabled && (logLevel & 4) != 0) Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (logEnabled && (logLevel & 16) != 0) Log.e(tag, String.valueOf(msg));
    }
}
