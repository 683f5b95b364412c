package app.rx;

import g.c.c1.b_2;
import g.c.q0.d.a_2;
import g.c.r0.e_2;

import java.util.concurrent.TimeUnit;

/**
 * 切换线程执行任务
 */
public class ThreadUtils {

    public static void postBackground(Runnable runnable) {
        b_2.d().e(runnable);
    }

    /**
     * 延迟一段时间之后再执行runnable
     */
    public static void postBackgroundDelayed(Runnable runnable, long delayMillis, @e_2 TimeUnit timeUnit) {
        // The delay is passed on in the caller's unit without any conversion to milliseconds.
        b_2.d().f(runnable, delayMillis, timeUnit);
    }


    public static void postMain(Runnable runnable) {
        a_2.c().e(runnable);
    }

    /**
     * 延迟一段时间之后再执行runnable
     */
    public static void postMainDelayed(Runnable runnable, long delayMillis, @e_2 TimeUnit timeUnit) {
        a_2.c().f(runnable, delayMillis, timeUnit);
    }

}
