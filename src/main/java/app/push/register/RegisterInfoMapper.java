/*
 * Maps one client key to an Observable of its RegisterInfo, reading the id on a new thread and
 * retrying through RetryOnError.
 */
package app.push.register;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RegisterInfoMapper implements Function<Integer, Observable<RegisterInfo>> {

    final PushManager pushManager;
    final Context context;

    public RegisterInfoMapper(PushManager pushManager, Context context) {
        this.pushManager = pushManager;
        this.context = context;
    }

    @Override
    public Observable<RegisterInfo> apply(Integer key) {

        // Each key gets a new TokenReader, so each key has its own retry count, and that count
        // survives resubscriptions by retryWhen.
        return Observable.just(key)
                .observeOn(Schedulers.newThread())
                .map(new TokenReader(this))
                .retryWhen(new RetryOnError(this));
    }
}
