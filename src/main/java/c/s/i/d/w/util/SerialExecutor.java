/*
 * Caps how many submitted tasks reach an internal ThreadPoolExecutor at once and keeps the rest in
 * taskQueue. execute wraps each task so that, when it ends, even by throwing, activeCount drops
 * and scheduleNext hands over another pending task. Both methods are synchronized on this object.
 */
package c.s.i.d.w.util;

import android.text.TextUtils;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SerialExecutor implements Executor {
    private static final int CORE_POOL_SIZE = 2;
    private static final int KEEP_ALIVE_SECONDS = 1;
    private static final int MAX_POOL_SIZE = 10;
    private final AtomicInteger activeCount = new AtomicInteger(0);
    private final Executor executor;
    private final int maxConcurrent;
    private final ThreadFactory threadFactory;
    private final AtomicInteger threadCounter = new AtomicInteger(1);
    private final BlockingQueue<Runnable> workQueue;
    public final ArrayDeque<Runnable> taskQueue = new ArrayDeque<>();

    public SerialExecutor() {
        this(null, CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS);
    }

    public SerialExecutor(final String name) {
        this(name, CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS);
    }

    public static AtomicInteger getActiveCount(SerialExecutor serialExecutor) {
        return serialExecutor.activeCount;
    }

    public static AtomicInteger getThreadCounter(SerialExecutor serialExecutor) {
        return serialExecutor.threadCounter;
    }

    public SerialExecutor(final String name, int coreCount, int maxCount, int keepAliveSeconds) {
        this.threadFactory = new ThreadFactory() {
            public Thread newThread(Runnable r) {
                // All threads share the given name when one is set; otherwise the name holds the
                // thread factory's hash code and a counter starting at 1.
                return new Thread(r, !TextUtils.isEmpty(name) ? name : "SerialExecutor@" + hashCode() + "#" + getThreadCounter(SerialExecutor.this).getAndIncrement());
            }
        };
        this.workQueue = new LinkedBlockingQueue(maxCount);
        this.executor = new ThreadPoolExecutor(coreCount, maxCount, (long) keepAliveSeconds, TimeUnit.SECONDS, this.workQueue, this.threadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());
        // The cap is coreCount, two with the shorter constructors.
        this.maxConcurrent = coreCount;
    }

    public synchronized void scheduleNext() {
        if (activeCount.get() < maxConcurrent) {
            try {
                // Taking the last element makes dispatch last-in first-out: with a cap of 2, if C
                // then D wait, D starts first when a slot frees.
                Runnable r = taskQueue.pollLast();
                if (r != null) {
                    activeCount.incrementAndGet();
                    executor.execute(r);
                }
            } catch (Throwable th) {
                // If the pool refuses the task, the count taken above is given back.
                activeCount.decrementAndGet();
                th.printStackTrace();
            }
        }
    }

    public synchronized void execute(final Runnable task) {
        taskQueue.offer(new Runnable() {
            public void run() {
                try {
                    task.run();
                } catch (Throwable th) {
                    th.printStackTrace();
                } finally {
                    // Decrementing before scheduleNext frees the slot the next task needs.
                    getActiveCount(SerialExecutor.this).decrementAndGet();
                    scheduleNext();
                }
            }
        });
        scheduleNext();
    }
}
