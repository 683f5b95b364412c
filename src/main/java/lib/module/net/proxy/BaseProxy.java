/*
 * Lets several listeners share one server call. request starts a Requester with a first callback,
 * addCallback appends more, and execute gives CallExecutor one callback of its own. That callback
 * forwards each event to the whole list in the order it was built.
 */
package lib.module.net.proxy;

import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;

import java.util.ArrayList;
import java.util.List;

import app.network.core.CallExecutor;
import io.reactivex.Flowable;

/**
 * Runs server calls and hands each result to every callback added, in the order added.
 */
public class BaseProxy {

    public static class Requester<T> {
        private final Flowable<? extends BaseDataWrapper<T>> call;
        /**
         * The first entry is always the callback given to request, and later ones follow in
         * addCallback order.
         */
        private final List<RetrofitCallback<T>> callbacks = new ArrayList<>();

        private Requester(Flowable<? extends BaseDataWrapper<T>> call, RetrofitCallback<T> callback) {
            this.call = call;
            callbacks.add(callback);
        }

        /**
         * Factory for the private constructor: chain addCallback and end with execute, because
         * nothing here subscribes to the Flowable before then.
         */
        public static <T> Requester<T> request(Flowable<? extends BaseDataWrapper<T>> call, RetrofitCallback<T> callback) {
            return new Requester<>(call, callback);
        }

        public Requester<T> addCallback(RetrofitCallback<T> callback) {
            callbacks.add(callback);
            return this;
        }

        public void execute() {
            // One forwarding callback wraps the list, so CallExecutor sees a single listener
            // however many were added.
            CallExecutor.create(call, new RetrofitCallback<T>() {
                @Override
                public void onSuccess(T t) {
                    for (RetrofitCallback<T> callback : callbacks) {
                        callback.onSuccess(t);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    // An error with code 500 and message "x" reaches each callback as onError(500,
                    // "x"), with the first-added callback first.
                    for (RetrofitCallback<T> callback : callbacks) {
                        callback.onError(code, msg);
                    }
                }

                @Override
                public void onException(Throwable th) {
                    for (RetrofitCallback<T> callback : callbacks) {
                        callback.onException(th);
                    }
                }

                @Override
                public void onNoNetWork() {
                    for (RetrofitCallback<T> callback : callbacks) {
                        callback.onNoNetWork();
                    }
                }

                @Override
                public void onFinish() {
                    for (RetrofitCallback<T> callback : callbacks) {
                        callback.onFinish();
                    }
                }
            }).execute();
        }
    }
}
