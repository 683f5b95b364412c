/*
 * Turns each error into a one-shot timer of RetryOnError.delayMillis, and the timer's emission
 * tells retryWhen to resubscribe.
 */
package app.push.register;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class RetryDelay implements Function<Throwable, ObservableSource<?>> {

    final RetryOnError retryOnError;

    public RetryDelay(RetryOnError retryOnError) {
        this.retryOnError = retryOnError;
    }

    @Override
    public ObservableSource<?> apply(Throwable throwable) {
        // The throwable is ignored, so every error waits the same 1000 ms.
        return Observable.timer(retryOnError.delayMillis, TimeUnit.MILLISECONDS);
    }
}
