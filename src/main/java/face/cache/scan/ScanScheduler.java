/*
 * Caps how many ScanTasks run at once. submit starts a task while fewer than maxConcurrent are
 * running and queues the rest. Each task must call onTaskFinished exactly once so its slot passes
 * to the oldest queued task.
 */
package face.cache.scan;

import java.util.LinkedList;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * 任务执行的调度器
 */
public class ScanScheduler {

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Allows between 2 and 4 parallel scans: one CPU gives max(2, min(4, 0)) = 2, four CPUs give
     * 3, and eight give 4.
     */
    private static final int maxConcurrent = Math.max(2, Math.min(4, cpuCount - 1));
    private LinkedList<ScanTask> runningTasks = new LinkedList<>();
    private LinkedList<ScanTask> pendingTasks = new LinkedList<>();
    private ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(maxConcurrent,
            r -> new Thread(r, "FaceCache Task"));

    {
        // Idle workers end, so a scheduler left behind by release() keeps no threads.
        executor.allowCoreThreadTimeOut(true);
    }

    public synchronized void submit(ScanTask task) {
        if (runningTasks.size() < maxConcurrent) {
            String format = String.format("task path:%s", task.directory);
            runningTasks.add(task);
            executor.execute(task);
        } else {
            pendingTasks.add(task);
        }
    }

    /**
     * Called from a worker thread. Calling synchronized submit from here is allowed because Java
     * monitors are reentrant, and the removal matches the task by identity.
     */
    public synchronized void onTaskFinished(ScanTask scanTask) {
        runningTasks.remove(scanTask);
        if (!pendingTasks.isEmpty()) {
            //开始下一个排队任务
            submit(pendingTasks.poll());
        }
    }

}
