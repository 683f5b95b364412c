/*
 * Retry handler for retryWhen that delays each resubscription by one second through RetryDelay and
 * does not itself limit the number of retries.
 */
package app.push.register;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class RetryOnError implements Function<Observable<Throwable>, ObservableSource<?>> {

    final RegisterInfoMapper mapper;
    public final int delayMillis;

    public RetryOnError(RegisterInfoMapper mapper) {
        this.mapper = mapper;
        this.delayMillis = 1 * 1000;// 1s
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> observable) throws Exception {
        // Stopping is left to TokenReader, which returns a placeholder instead of throwing after
        // five failures.
        return observable.flatMap(new RetryDelay(this));
    }
}
