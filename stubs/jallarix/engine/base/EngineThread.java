// Part of the native video engine stand-in: the engine's own worker thread, on which session,
// player and producer callbacks are delivered (as the native engine does, never on the caller's
// thread, so a caller may wait for them after the call returns).
package jallarix.engine.base;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class EngineThread {
    private static final ScheduledExecutorService WORKER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "QEngine-worker");
        t.setDaemon(true);
        return t;
    });

    private EngineThread() { }

    public static void post(Runnable task, long delayMs) {
        WORKER.schedule(() -> {
            try { task.run(); } catch (Throwable e) { android.util.Log.e("QEngine", "callback failed", e); }
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    /** Sends one status to a listener; returns what the listener answered (0 when there is none). */
    public static int report(IQSessionStateListener l, int status, int error, int time, int duration) {
        return l == null ? 0 : l.onSessionStatus(new QSessionState(status, error, time, duration));
    }
}
