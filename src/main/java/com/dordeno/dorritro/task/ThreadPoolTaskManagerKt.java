/*
 * Holds two process-wide executors created with the class: a growing cached pool returned by three
 * getters, and a one-thread queue that runs report tasks one after another.
 */
package com.dordeno.dorritro.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's shared thread pools: one for general background work and one, single-threaded, for
 * reporting (so reports keep their order).
 */
public final class ThreadPoolTaskManagerKt {

    /**
     * Idle threads are reused, and a new one is created whenever all are busy, with no upper
     * bound.
     */
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(factory("app-bg"));
    private static final ExecutorService REPORT = Executors.newSingleThreadExecutor(factory("app-report"));

    private ThreadPoolTaskManagerKt() {
    }

    private static ThreadFactory factory(final String name) {
        final AtomicInteger count = new AtomicInteger();
        // Each factory has its own counter, so threads are named app-bg-1, app-bg-2 and so on.
        // Daemon threads do not keep the JVM from exiting.
        return r -> {
            Thread t = new Thread(r, name + "-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        };
    }

    public static ExecutorService backgroundExecutor() {
        return BACKGROUND;
    }

    public static ExecutorService getExecutor() {
        return BACKGROUND;
    }

    public static ExecutorService e() {
        return BACKGROUND;
    }

    public static ExecutorService reportExecutor() {
        return REPORT;
    }
}
