package lib.support.debug.log;

/**
 * Flushes buffered log output when the process ends.
 */
public class LogFlusher {

    public static void flush() {
        System.out.flush();
        System.err.flush();
    }
}
