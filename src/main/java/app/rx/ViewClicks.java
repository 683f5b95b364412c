/*
 * Turns view clicks into an RxJava stream and throttles them so that rapid repeat taps reach a
 * listener once. clicksOf wraps a view in ViewClickOnSubscribe, whose subscribe installs an
 * OnClickListener that emits the view; the setter methods apply throttleFirst per view and forward
 * each passing click to the listener. Subscribing off the main thread makes the stream fail with
 * IllegalStateException.
 */
package app.rx;

import android.annotation.SuppressLint;
import android.os.Looper;
import android.view.View;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * 点击节流
 */
public class ViewClicks {

    /**
     * The default throttle duration in millis.
     */
    private static final int THROTTLE_MS = 500;

    public static void assertMainThread() {
        checkMainThread();
    }

    @NonNull
    private static <T> T checkNotNull(@NonNull T value, @NonNull String message) {
        // Throws NullPointerException with the given message when value is null.
        return Objects.requireNonNull(value, message);
    }

    private static void checkMainThread() {
        // Compares loopers, so any thread other than the main one throws, including other Looper
        // threads.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException(
                    "Must be called from the main thread. Was: " + Thread.currentThread());
        }
    }

    /**
     * Create an observable of click events for {@code view}.
     * <p>
     * <em>Note:</em> A click immediately {@linkplain io.reactivex.Observer#onNext(Object) dispatches} an
     * event.
     *
     * @param view: The view instance to produce the click events for.
     * @return Observable of click events for {@code view}.
     */
    @NonNull
    @CheckResult
    private static Observable<View> clicksOf(@NonNull final View view) {
        checkNotNull(view, "view == null");
        ViewClickOnSubscribe clickOnSubscribe = new ViewClickOnSubscribe(view);
        return Observable.create(clickOnSubscribe);
    }


    /**
     * 设置点击监听，防抖动时长{@param throttleMs}
     *
     * @param throttleMs: 点击抖动间隔时长，防抖动
     */
    @SuppressLint("CheckResult")
    public static void setThrottledClickListener(final ClickListener<View> listener, final long throttleMs, @NonNull View... views) {
        // Each view gets its own throttle window, so quick taps on two different views both pass.
        // With throttleMs 500, taps at 0, 200 and 600 ms deliver the first and third.
        for (View view : views) {
            // Subscription runs synchronously here, so this method must be called on the main
            // thread.
            clicksOf(view).throttleFirst(throttleMs, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<View>() {
                        @Override
                        public void accept(@NonNull View view) throws Exception {
                            if (listener != null) {
                                listener.onClick2(view);
                            }
                        }
                    });
        }
    }

    /**
     * 设置点击监听，默认防抖动时长为{@linkplain ViewClicks#THROTTLE_MS}
     */
    @SuppressLint("CheckResult")
    public static void setClickListener(final ClickListener<View> listener, @NonNull View... views) {
        for (View view : views) {
            // Same as setThrottledClickListener with the fixed 500 ms window.
            clicksOf(view).throttleFirst(THROTTLE_MS, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<View>() {
                        @Override
                        public void accept(@NonNull View view) throws Exception {
                            if (listener != null) {
                                listener.onClick2(view);
                            }
                        }
                    });
        }
    }

    public interface ClickListener<V> {
        void onClick2(V v);
    }


    /**
     * Each subscription replaces the view's existing OnClickListener, so subscribing twice to one
     * view leaves only the latest stream receiving clicks.
     */
    public static class ViewClickOnSubscribe implements ObservableOnSubscribe<View> {

        private View view;

        public ViewClickOnSubscribe(View view) {
            this.view = view;
        }

        @Override
        public void subscribe(@NonNull final ObservableEmitter<View> emitter) throws Exception {
            ViewClicks.assertMainThread();
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks after disposal are ignored, but the listener stays set on the view.
                    if (!emitter.isDisposed()) {
                        // Emits the stored view, which is the same view that was clicked.
                        emitter.onNext(getView(ViewClickOnSubscribe.this));
                    }
                }
            };
            view.setOnClickListener(listener);
        }

        public static View getView(ViewClickOnSubscribe onSubscribe) {
            return onSubscribe.view;
        }
    }

}
