/*
 * A ThreadPoolExecutor that passes its arguments to the base constructor and adds no behaviour of
 * its own; the work queue given here is the one that getQueue returns.
 */
package app.mobile.engine.api.queue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The thread pool that ThreadQueueProcessor posts its drains to; getQueue lets it see whether a
 * drain is already waiting.
 */
public class TaskExecutor extends ThreadPoolExecutor {
    public TaskExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                        BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }
}
