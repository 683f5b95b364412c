/*
 * Runs submitted tasks one at a time on a single worker thread, named by the nested factory, that
 * ends after 60 idle seconds. The unbounded queue holds waiting tasks in submission order.
 */
package compose.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ComposeThreadPool extends ThreadPoolExecutor {

    public ComposeThreadPool() {
        this(new LinkedBlockingQueue<>());
    }

    private ComposeThreadPool(BlockingQueue<Runnable> workQueue) {
        // With a core size of 0 the executor starts a worker only when none is running, and the
        // maximum of 1 keeps it at one. The empty handler discards tasks rejected after shutdown
        // without throwing.
        super(0, 1, 60L, TimeUnit.SECONDS, workQueue, new PoolThreadFactory(), new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {

            }
        });
    }

    public static class PoolThreadFactory implements ThreadFactory {
        /**
         * Shared by all factories, so each factory gets its own pool number in thread names, e.g.
         * compose_Pool-2-thread-1.
         */
        private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        public PoolThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            namePrefix = "compose_Pool-" +
                    POOL_NUMBER.getAndIncrement() +
                    "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            // Daemon status and priority would otherwise be inherited from the creating thread;
            // forcing them gives each worker a non-daemon, normal-priority setup.
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }
}
