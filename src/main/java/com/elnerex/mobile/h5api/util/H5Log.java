/*
 * A static logger with one global debug switch and one optional listener. Only d is filtered by
 * the switch and passed to the listener; w and e always reach android.util.Log.
 */
package com.elnerex.mobile.h5api.util;

import android.util.Log;

/**
 * Log of the H5 container. Writes to android.util.Log in debug mode; a listener, when set, also
 * hears debug lines.
 */
public class H5Log {

    public interface LogListener {
        void onLog(String tag, String msg);
    }

    private static boolean debug = false;
    private static LogListener listener;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void setListener(LogListener logListener) {
        listener = logListener;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
        // Copied to a local first, so a concurrent setListener(null) between the check and the
        // call cannot cause a null call.
        LogListener l = listener;
        if (l != null) {
            l.onLog(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
