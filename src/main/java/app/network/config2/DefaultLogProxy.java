/*
 * Implements LogProxy by passing each call unchanged to the android.util.Log method of the same
 * level; the class is package-private, so only code in config2 can create it.
 */
package app.network.config2;

import android.util.Log;

import app.network.core.LogProxy;

/**
 * Log proxy used until the app sets its own: writes to android.util.Log.
 */
class DefaultLogProxy implements LogProxy {
    @Override
    public void d(String tag, String message) {
        Log.d(tag, message);
    }

    @Override
    public void w(String tag, String message) {
        Log.w(tag, message);
    }

    @Override
    public void e(String tag, String message) {
        Log.e(tag, message);
    }

    @Override
    public void e(String tag, String message, Throwable tr) {
        Log.e(tag, message, tr);
    }
}
