/*
 * Posts Runnables to RxJava's io thread pool or to the Android main thread, either at once or
 * after a delay given in the caller's TimeUnit.
 */
package app.rx;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;

import java.util.concurrent.TimeUnit;

/**
 * 切换线程执行任务
 */
public class ThreadUtils {

    public static void postBackground(Runnable runnable) {
        Schedulers.io().scheduleDirect(runnable);
    }

    /**
     * 延迟一段时间之后再执行runnable
     */
    public static void postBackgroundDelayed(Runnable runnable, long delayMillis, @NonNull TimeUnit timeUnit) {
        // The delay is read in timeUnit, so 2 with SECONDS waits two seconds despite the parameter
        // name.
        Schedulers.io().scheduleDirect(runnable, delayMillis, timeUnit);
    }


    public static void postMain(Runnable runnable) {
        AndroidSchedulers.mainThread().scheduleDirect(runnable);
    }

    /**
     * 延迟一段时间之后再执行runnable
     */
    public static void postMainDelayed(Runnable runnable, long delayMillis, @NonNull TimeUnit timeUnit) {
        AndroidSchedulers.mainThread().scheduleDirect(runnable, delayMillis, timeUnit);
    }

}
