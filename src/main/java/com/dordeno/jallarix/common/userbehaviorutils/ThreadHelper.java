/*
 * Runs report tasks one at a time, in submission order, on a single background worker thread. The
 * worker is shared through a lazily created singleton. The holder class defers building the
 * executor until getInstance is first called. After release, executeTask must not be called.
 */
package com.dordeno.jallarix.common.userbehaviorutils;

import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadHelper {
    private String threadName = "report-event";
    private ExecutorService executor;


    private ThreadHelper() {
        executor = Executors.newSingleThreadExecutor();
        // The setup task is queued first, so it runs before any later task on the same thread.
        setupThread();
    }

    public static class SingletonHolder {
        private static final ThreadHelper instance = new ThreadHelper();

        private SingletonHolder() {
        }

        public static ThreadHelper getInstance() {
            return instance;
        }
    }

    public static ThreadHelper getInstance(){
        return SingletonHolder.getInstance();
    }


    public void executeTask(Runnable task) {
        // Null tasks are dropped without error.
        if (task == null) return;
        executor.execute(task);
    }

    public void release(){
        if (executor != null){
            // Already queued tasks still run, but no new ones are accepted.
            executor.shutdown();
            executor = null;
        }
    }

    // Names the single worker thread and lowers its priority.
    private void setupThread(){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setName(threadName);
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            }
        });
    }
}
