/*
 * Coalesces work: update stores the newest value, and submit queues the single shared Runnable
 * unless it is already queued. The Runnable takes the value and clears the flag under the same
 * lock, then processes the value.
 */
package base.tools.media.player.task;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Processes the latest value given to update() on the executor. submit() queues one run at a
 * time; values updated meanwhile replace the waiting one, so only the newest is processed.
 */
public abstract class AsyncWork<T> {
    private final ThreadPoolExecutor executor;
    private T value;
    private boolean queued;

    private final Runnable work = new Runnable() {
        @Override
        public void run() {
            T current;
            synchronized (AsyncWork.this) {
                current = value;
                // Clearing the flag inside the lock and before process lets a submit during
                // processing queue another run, so a value updated meanwhile is not lost. process
                // runs outside the lock, so update never waits for it.
                queued = false;
            }
            process(current);
        }
    };

    public AsyncWork(ThreadPoolExecutor executor) {
        this.executor = executor;
    }

    public abstract void process(T value);

    public synchronized void update(T value) {
        this.value = value;
    }

    public synchronized void submit() {
        if (!queued) {
            queued = true;
            executor.execute(work);
        }
    }
}
