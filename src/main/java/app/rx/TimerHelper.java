/*
 * Runs one shared RxJava timer at a time, either a single delayed tick or a repeating one, and
 * delivers ticks to a callback on the main thread. Both start methods store their subscription
 * through setDisposable, which first disposes whatever timer was stored, so starting any timer
 * cancels the previous one. disposeTimer cancels the stored timer, and each timer calls it when it
 * errors or completes.
 */
package app.rx;

import androidx.annotation.NonNull;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * 定时器
 **/
public class TimerHelper {

    /**
     * Handle of the most recently started timer; shared by both start methods and replaced on each
     * start.
     */
    private static Disposable disposable;

    /**
     * Disposes the previously stored timer, then stores the new handle, so disposeTimer always
     * reaches the running timer. Returns its argument for chaining.
     */
    public static Disposable setDisposable(Disposable disposable) {
        disposeTimer();
        TimerHelper.disposable = disposable;
        return disposable;
    }

    /**
     * 取消当前定时器
     */
    public static void disposeTimer() {
        // Null before any timer starts; an already disposed handle is skipped, so repeated calls
        // do nothing extra.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * 延迟发送系列
     */
    public static void startDelayed(final long mills, final TimerCallback callback) {
        // Observable.timer emits 0 once after mills and then completes; for mills 500 the callback
        // gets onTick(0) about half a second later, on the main thread through observeOn.
        Observable.timer(mills, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
                                                                              @Override
                                                                              public void onSubscribe(@NonNull Disposable d) {
                                                                                  // Runs on the subscribing thread as soon as
                                                                                  // subscribe is called, before any tick, so the new
                                                                                  // timer replaces the old one immediately.
                                                                                  setDisposable(d);
                                                                              }

                                                                              @Override
                                                                              public void onNext(@NonNull Long aLong) {
                                                                                  // A null callback still runs the timer; its ticks
                                                                                  // are just dropped.
                                                                                  if (callback != null) {
                                                                                      callback.onTick(aLong);
                                                                                  }
                                                                              }

                                                                              @Override
                                                                              public void onError(@NonNull Throwable e) {
                                                                                  // The stored handle is this timer's own: a timer
                                                                                  // started later disposes this one first.
                                                                                  disposeTimer();
                                                                              }

                                                                              @Override
                                                                              public void onComplete() {
                                                                                  disposeTimer();
                                                                              }
                                                                          }
        );
    }

    /**
     * 间隔发送系列
     */
    public static void startPeriodic(final long mills, final TimerCallback callback) {
        // Uses the same field as startDelayed, so starting a periodic timer disposes and replaces
        // any delayed one.
        Observable.interval(mills, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
                                                                              @Override
                                                                              public void onSubscribe(@NonNull Disposable d) {
                                                                                  setDisposable(d);
                                                                              }

                                                                              @Override
                                                                              public void onNext(@NonNull Long aLong) {
                                                                                  if (callback != null) {
                                                                                      callback.onTick(aLong);
                                                                                  }
                                                                              }

                                                                              @Override
                                                                              public void onError(@NonNull Throwable e) {
                                                                                  disposeTimer();
                                                                              }

                                                                              @Override
                                                                              public void onComplete() {
                                                                                  // Interval never completes on its own, so a periodic
                                                                                  // timer stops only through disposeTimer or a newer
                                                                                  // start.
                                                                                  disposeTimer();
                                                                              }
                                                                          }
        );
    }

    /**
     * Receives the tick value: always 0 for startDelayed, the running count for startPeriodic.
     */
    public interface TimerCallback {
        /**
         * 定时任务回调
         */
        void onTick(long aLong);
    }
}
