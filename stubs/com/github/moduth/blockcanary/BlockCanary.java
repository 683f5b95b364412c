// Stand-in for BlockCanary (com.github.markzhai:blockcanary-android, not served here): it times
// each message the main looper dispatches and reports those over the context's threshold.
package com.github.moduth.blockcanary;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;

import com.github.moduth.blockcanary.internal.BlockInfo;

public final class BlockCanary {
    private static BlockCanary instance;

    private final Context context;
    private final BlockCanaryContext blockContext;
    private final Printer printer = new Printer() {
        private long start;

        @Override
        public void println(String x) {
            if (x.startsWith(">>>>> Dispatching")) {
                start = SystemClock.uptimeMillis();
            } else if (x.startsWith("<<<<< Finished") && start > 0) {
                long cost = SystemClock.uptimeMillis() - start;
                if (cost >= blockContext.provideBlockThreshold()) {
                    // The stack is read after the message has finished, so it shows the main
                    // thread afterwards; BlockCanary itself samples the stack while the message
                    // runs.
                    blockContext.onBlock(context, new BlockInfo(cost, Looper.getMainLooper().getThread().getStackTrace()));
                }
                start = 0;
            }
        }
    };

    private BlockCanary(Context context, BlockCanaryContext blockContext) {
        this.context = context;
        this.blockContext = blockContext;
    }

    public static synchronized BlockCanary install(Context context, BlockCanaryContext blockContext) {
        instance = new BlockCanary(context, blockContext);
        return instance;
    }

    public static synchronized BlockCanary get() {
        return instance;
    }

    public void start() {
        Looper.getMainLooper().setMessageLogging(printer);
    }

    public void stop() {
        Looper.getMainLooper().setMessageLogging(null);
    }
}
