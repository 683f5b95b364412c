/*
 * Routes a Task either to the main looper through a Handler or to a background executor. With a
 * core size of 0 and an unbounded queue, that executor keeps one worker and runs background tasks
 * one by one; rejected tasks are dropped without an exception.
 */
package compose.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskDispatcher {
    private Handler mainHandler;
    private ThreadPoolExecutor backgroundExecutor;

    public TaskDispatcher() {
        mainHandler = new Handler(Looper.getMainLooper());
        backgroundExecutor = new ThreadPoolExecutor(0, 10, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {

            }
        });
    }

    public void runOnMainThread(Task task) {
        // The task is posted and runs later on the main thread, even when this is called from the
        // main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        });
    }

    public void runInBackground(Task task) {
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        });
    }

    public interface Task {
        void run();
    }
}
