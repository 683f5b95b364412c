/*
 * Runs engine work on at most one thread, so submitted tasks execute one at a time in the order
 * the queue hands them out. The thread may die after 60 idle seconds and is recreated on the next
 * submission; rejected tasks are dropped without notice.
 */
package app.engine.queue;

import com.dordeno.jallarix.temp.work.core._EngineWorkerBlockQueue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 任务执行
 */
public class EngineWorkExecutor extends ThreadPoolExecutor {

    public EngineWorkExecutor() {
        this(new _EngineWorkerBlockQueue());
    }

    public void clearQueue() {
        // Drops pending tasks only; a task already running keeps going.
        getQueue().clear();
    }

    private EngineWorkExecutor(BlockingQueue<Runnable> workQueue) {
        super(1, 1, 60, TimeUnit.SECONDS, workQueue, new WorkThreadFactory(), new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {

            }
        });
        allowCoreThreadTimeOut(true);
    }


    public static class WorkThreadFactory implements ThreadFactory {

        /**
         * Static, so each factory instance gets a distinct pool number in its thread names.
         */
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        public WorkThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            namePrefix = "engine_work_Pool-" +
                    poolNumber.getAndIncrement() +
                    "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of 0 leaves the choice to the VM; daemon and priority are then reset so
            // threads never inherit them from the creating thread.
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }
}
