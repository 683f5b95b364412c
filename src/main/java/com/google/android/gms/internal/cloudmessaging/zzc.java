/*
 * Supplies executors for the zzb interface. Each result wraps a new pool in an unconfigurable view
 * that exposes only the executor interface, so callers cannot resize or retune it.
 */
package com.google.android.gms.internal.cloudmessaging;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class zzc implements zzb {
    private zzc() {
    }

    /**
     * Delegates to the private constructor; the argument is ignored.
     */
    public zzc(zzd marker) {
        this();
    }

    @Override
    public final ExecutorService zza(ThreadFactory threadFactory, int i) {
        // One thread and an unbounded queue run tasks one at a time, in submission order. The int
        // argument is ignored, and the thread exits after 60 idle seconds.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(), threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        return Executors.unconfigurableExecutorService(threadPoolExecutor);
    }

    @Override
    public final ScheduledExecutorService zza(int i, ThreadFactory threadFactory, int i2) {
        // Both int arguments are ignored; the scheduled pool always has one core thread.
        return Executors.unconfigurableScheduledExecutorService(Executors.newScheduledThreadPool(1, threadFactory));
    }
}
