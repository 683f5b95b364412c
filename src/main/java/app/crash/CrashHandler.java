/*
 * Installs itself as the process-wide default uncaught-exception handler when constructed, keeping
 * the previous handler in defaultHandler. On any uncaught exception it prints the stack trace and
 * calls the listener's onCrash.
 */
package app.crash;

/**
 * 全局未捕获异常处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;
    private CrashListener listener;

    public CrashHandler(CrashListener listener) {
        this.listener = listener;
        install();
    }

    private void install() {
        try {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            // If this fails, the error is printed and ignored.
            Thread.setDefaultUncaughtExceptionHandler(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        e.printStackTrace();
        if (listener != null) {
            listener.onCrash();
        }
    }

    public interface CrashListener {
        void onCrash();
    }
}
