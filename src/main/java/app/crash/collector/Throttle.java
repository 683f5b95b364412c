/*
 * Samples the main thread's stack on a repeating timer and feeds each sample into the AnrPacker
 * singleton's extra info. The constructor starts a top-priority HandlerThread, sets AnrPacker's
 * extra log limit to 50 and posts the first delayed collect message, which carries this instance.
 * Each message runs on that thread: it dumps the main stack, passes it to add and posts the next
 * message, so sampling repeats every intervalMillis while the looper runs.
 */
package app.crash.collector;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.Map;
import java.util.Set;

public class Throttle implements TraceSink {
    private volatile Looper looper;
    private volatile CollectHandler handler;
    private long intervalMillis; //堆栈收集时间间隔
    private int sampleLimit;    //单次采集数量限制

    private static final String THREAD_NAME = "StackTraceCollector";

    private static final String MAIN_THREAD_NAME = "main";

    private static final String SEPARATOR = "------";

    private static final int MSG_COLLECT = 0x37;

    private static final int DEFAULT_INTERVAL = 50;

    public static final int DEFAULT_LINE_LIMIT = 300;

    public static String stackOf(Throttle throttle) {
        return throttle.dumpMainThreadStack();
    }

    public Throttle(long interval) {
        this.intervalMillis = interval;
        HandlerThread thread = new HandlerThread(THREAD_NAME);
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
        // getLooper waits until the new thread has prepared its looper, so the handler below is
        // bound to a live queue before scheduleNext posts to it.
        this.looper = thread.getLooper();
        this.handler = new CollectHandler(looper);
        this.sampleLimit = 50;

        AnrPacker.getInstance().setExtraLogLimit(sampleLimit);
        scheduleNext();
    }

    @Override
    public void add(String s) {
        AnrPacker.getInstance().recordExtraInfo(s);
    }

    public static class CollectHandler extends Handler {

        public CollectHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COLLECT:
                    Throttle collector = (Throttle) msg.obj;
                    collector.add(Throttle.stackOf(collector));
                    // Rescheduling after the dump makes each gap count from the end of one
                    // collection, not from its start.
                    collector.scheduleNext();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Finds the thread named "main" and writes the separator and thread name as a header, then one
     * tab-prefixed frame per line with no trailing newline, e.g. a two-frame stack gives
     * "------main\n\tat A\n\tat B". Threads with empty stacks are skipped, and an exception
     * returns whatever was built so far.
     */
    private String dumpMainThreadStack() {
        Map<Thread, StackTraceElement[]> stackMap = Thread.getAllStackTraces();
        final StringBuilder builder = new StringBuilder(128);
        try {
            Set<Thread> keySet = stackMap.keySet();
            // only the main thread's stack is written
            for (Thread thread : keySet) {
                StackTraceElement[] stackTraces = thread.getStackTrace();
                if (stackTraces == null || stackTraces.length <= 0) {
                    continue;
                }
                if (MAIN_THREAD_NAME.equals(thread.getName())) {
                    builder.append(SEPARATOR).append(thread.getName()).append("\n");
                    final int N = stackTraces.length;
                    for (int i = 0; i < N; i++) {
                        if (i == N - 1) {
                            builder.append("\tat ").append(stackTraces[i].toString());
                            break;
                        }
                        builder.append("\tat ").append(stackTraces[i].toString()).append("\n");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    @Override
    public String[] getTags() {
        return null;
    }

    public void scheduleNext() {
        Message message = handler.obtainMessage();
        message.obj = this;
        message.what = MSG_COLLECT;
        handler.sendMessageDelayed(message, intervalMillis);
    }
}
