/*
 * Static front over android.util.Log. Every method checks the shared enabled flag and writes at
 * its own level, and the short and alternate names forward to the full methods. Turning the flag
 * off therefore silences all of them at once.
 */
package app.log;

import android.util.Log;

/**
 * App-wide logging front: each call writes to android.util.Log while logging is enabled.
 */
public final class Logger {

    private static final String DEFAULT_TAG = "App";

    /**
     * Volatile, so setEnabled called on one thread takes effect for logging on other threads;
     * logging is on by default.
     */
    private static volatile boolean enabled = true;

    private Logger() {
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void log(String msg) {
        log(DEFAULT_TAG, msg);
    }

    public static void log(String tag, String msg) {
        // log writes at debug level, the same as debug; String.valueOf turns a null message into
        // the text "null".
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    /**
     * Forwards to debug.
     */
    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    public static void verbose(String msg) {
        verbose(DEFAULT_TAG, msg);
    }

    public static void verbose(String tag, String msg) {
        if (enabled) Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        debug(DEFAULT_TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    /**
     * d, i, w, e and printError forward to debug, info, warn and error with the same arguments.
     */
    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (enabled) Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (enabled) Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg, Throwable tr) {
        if (enabled) Log.w(tag, String.valueOf(msg), tr);
    }

    public static void w(String tag, String msg, Throwable tr) {
        warn(tag, msg, tr);
    }

    /**
     * A message without a tag is logged under the App tag.
     */
    public static void error(String msg) {
        error(DEFAULT_TAG, msg);
    }

    public static void error(String tag, String msg) {
        if (enabled) Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (enabled) Log.e(tag, String.valueOf(msg), tr);
    }

    public static void e(String msg) {
        error(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void printError(String msg) {
        error(DEFAULT_TAG, msg);
    }
}
