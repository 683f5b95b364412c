/*
 * Batches items for processing on a TaskExecutor. add and addAll put items in an incoming list
 * under its lock and skip items already incoming or awaiting processing. scheduleDrain queues one
 * drain task unless one is already waiting. The drain moves incoming items to a working list,
 * calls process on each in order, then calls onDrained.
 */
package app.mobile.engine.api.queue;

import java.util.LinkedList;
import java.util.List;

public abstract class ThreadQueueProcessor<T> {
    private final LinkedList<T> toProcess = new LinkedList<T>();
    private final LinkedList<T> incoming = new LinkedList<T>();
    private TaskExecutor executor;

    private Runnable processRunnable = new Runnable() {
        @Override
        public void run() {
            drainQueue();
        }
    };

    public ThreadQueueProcessor(TaskExecutor executor) {
        this.executor = executor;
    }

    private void drainQueue() {
        synchronized (incoming) {
            toProcess.addAll(incoming);
            incoming.clear();
        }
        // Items added during this loop stay in incoming until the next scheduleDrain.
        while (!toProcess.isEmpty()) {
            T item = toProcess.poll();
            if (item != null) {
                process(item);
            }
        }
        onDrained();
    }

    public abstract void process(T item);

    public void add(T item) {
        synchronized (incoming) {
            if (!incoming.contains(item) && !toProcess.contains(item)) {
                incoming.add(item);
            }
        }
    }

    public void addAll(List<T> items) {
        synchronized (incoming) {
            for (T item : items) {
                if (!incoming.contains(item) && !toProcess.contains(item)) {
                    incoming.add(item);
                }
            }
        }
    }

    public void scheduleDrain() {
        if (!executor.getQueue().contains(processRunnable)) {
            executor.execute(processRunnable);
        }
    }

    public void submit(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * Empty hook for subclasses, run after each drain.
     */
    public void onDrained() {

    }
}
