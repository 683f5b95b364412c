/*
 * Logs a caught throwable at error level under the tag ExceptionReporter, with its stack trace;
 * nothing else is done with it.
 */
package app.crash.report;

import android.util.Log;

/**
 * Reports a caught exception that the app survives: written to the error log with its trace.
 */
public class ExceptionReporter {

    public static void reportException(Throwable e) {
        Log.e("ExceptionReporter", "caught exception", e);
    }
}
