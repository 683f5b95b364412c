/*
 * Records each thread by name the first time it shows up in a scan of all live threads, and can
 * repeat that scan on a background executor. Scans do nothing unless setEnabled(true) has been
 * called. The enabled flag, the map of seen names and the auto-dump flag are shared statics.
 * startAutoDump keeps scanning until stopAutoDump clears the flag.
 */
package app.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 线程监控工具，记录新出现的线程
 */
public class ThreadMonitor {

    private final static String logTag = "ThreadDog";
    private static AtomicBoolean enabled = new AtomicBoolean(false);
    /**
     * Keyed by thread name, so a later thread reusing a recorded name is skipped; entries are
     * never removed.
     */
    private final static ConcurrentHashMap<String, String> reportedThreads = new ConcurrentHashMap<>(200);
    private static final AtomicBoolean autoDumping = new AtomicBoolean(false);

    public static void init() {
    }

    public static AtomicBoolean getAutoDumping() {
        return autoDumping;
    }

    public static void dump() {
        dumpThreads(logTag);
    }

    public static void dumpThreads(String msg) {
        if (!enabled.get()) {
            return;
        }
        String basicLog = msg + " >>>>>>> threadCount = " + Thread.activeCount();
        final Map<Thread, StackTraceElement[]> spt = Thread.getAllStackTraces();
        // getAllStackTraces gives a snapshot of live threads; threads that start after it are
        // picked up by the next scan.
        for (Thread t : spt.keySet()) {
            if (reportedThreads.containsKey(t.getName())) {
                continue;
            }
            reportedThreads.put(t.getName(), t.toString());
            String stackInfo = "\t " + msg + " -------- " + t.getName();
        }
    }

    public static void setEnabled(boolean forceEnabled) {
        enabled.set(forceEnabled);
    }

    public static void startAutoDump(final long interval) {
        // Enabling later does not start the loop by itself; startAutoDump must be called again.
        if (!enabled.get()) {
            getAutoDumping().set(false);
            return;
        }
        getAutoDumping().set(true);
        // Each call creates a new single-thread executor, so two calls while running give two
        // loops sharing one flag, and stopAutoDump ends both.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                while (getAutoDumping().get()) {
                    dumpThreads("AUTO");
                    try {
                        // The flag is checked only between sleeps, so a stop takes effect after at
                        // most one interval; an interrupt is printed and the loop goes on.
                        Thread.sleep(interval);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public static void stopAutoDump() {
        getAutoDumping().set(false);
    }
}
