/*
 * Closes both log managers in turn, the app log first and then the mAst log.
 */
package app.log;

/**
 * Closes the app's log files (the app log and the mAst log) before the process ends.
 */
public final class LogManager {

    private LogManager() {
    }

    public static void close() {
        AppLogManager.close();
        MastLogManager.close();
    }
}
