/*
 * Runs posted tasks in order on one lazily created singleton background thread, and parks that
 * thread with wait() once it has been idle for three minutes past the latest-due task. postDelayed
 * and the sleep task both lock the singleton instance, and wait releases that lock. A new post can
 * therefore notify the parked thread, push back the sleep deadline and requeue the sleep task
 * after the new work.
 */
package app.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import app.log.Logger;

public class TaskExecutor {

    private static final String TAG = "TaskManager";
    private final static int SLEEP_DELAY_MS = 3 * 60 * 1000;

    private final Handler handler;

    // Uptime at which the handler thread may park; guarded by the singleton monitor
    private long sleepAtMillis;

    public static TaskExecutor getInstance() {
        return TaskManagerHolder.getInstance();
    }

    public static class TaskManagerHolder {
        private final static TaskExecutor instance = new TaskExecutor();

        private TaskManagerHolder() {
        }

        public static TaskExecutor getInstance() {
            return instance;
        }
    }

    // Parks the handler thread until the next posted task notifies the instance
    private final Runnable sleepTask = new Runnable() {
        @Override
        public void run() {
            synchronized (TaskManagerHolder.getInstance()) {
                try {
                    // If a later post moved the deadline past now, this run is stale and the
                    // thread keeps working.
                    if (SystemClock.uptimeMillis() < sleepAtMillis) {
                        return;
                    }
                    Logger.debug(TAG, "[sleep] prepare to sleep");
                    TaskManagerHolder.getInstance().wait();
                    Logger.debug(TAG, "[sleep] wake up");
                } catch (InterruptedException e) {
                    Logger.error(TAG, "[sleep]", e);
                }
            }
        }
    };

    public void post(Runnable r) {
        postDelayed(r, 0);
    }

    public synchronized void postDelayed(Runnable r, long delayMillis) {
        if (r == null) {
            return;
        }
        // Wakes a parked handler thread so the task posted below can run; when no thread is
        // waiting this has no effect.
        TaskManagerHolder.getInstance().notify();
        // Reschedules the sleep to 180000 ms after the latest-due task.
        sleepAtMillis = Math.max(sleepAtMillis, SystemClock.uptimeMillis() + delayMillis + SLEEP_DELAY_MS);
        // Only one sleep task stays queued, scheduled at the updated deadline.
        handler.removeCallbacks(sleepTask);
        handler.postDelayed(r, delayMillis);
        handler.postAtTime(sleepTask, sleepAtMillis);
    }

    private TaskExecutor() {
        final HandlerThread taskThread = new HandlerThread("Task");
        taskThread.start();
        handler = new Handler(taskThread.getLooper());
    }
}
