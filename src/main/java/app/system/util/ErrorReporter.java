/*
 * Forwards reported exceptions to the single registered listener; with none set, reportError drops
 * the error, and setting a new listener replaces the previous one.
 */
package app.system.util;

/**
 * 记录系统潜在的问题
 */

public class ErrorReporter {
    private static ErrorReporter.ErrorListener errorListener;

    public static void reportError(Exception error) {
        if (errorListener != null) {
            errorListener.onError(error);
        }
    }

    public static void setErrorListener(ErrorReporter.ErrorListener listener) {
        errorListener = listener;
    }

    public interface ErrorListener {
        void onError(Exception error);
    }
}
