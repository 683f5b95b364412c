/*
 * create, enqueue and Task.enqueue only build an executor, and nothing runs until execute
 * subscribes. Each call to execute subscribes again, so it starts the request again. Every outcome
 * reaches the callback through one of the two lambdas, and both of them also report failures to
 * BaseService's app-wide listener.
 */
package app.network.core;

import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;

import java.net.ConnectException;
import java.net.UnknownHostException;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs one server call on the io scheduler and hands its unwrapped result to a RetrofitCallback on
 * the main thread: data on success, the server's error code and message when the wrapper says it
 * failed, onNoNetWork or onException when the call fails; onFinish after each of them.
 */
public class CallExecutor<T> {

    private final Flowable<? extends BaseDataWrapper<T>> call;
    private final RetrofitCallback<T> callback;

    protected CallExecutor(Flowable<? extends BaseDataWrapper<T>> call, RetrofitCallback<T> callback) {
        this.call = call;
        this.callback = callback;
    }

    public static <T> CallExecutor<T> create(Flowable<? extends BaseDataWrapper<T>> call, RetrofitCallback<T> callback) {
        return new CallExecutor<>(call, callback);
    }

    public static <T> CallExecutor<T> enqueue(Flowable<? extends BaseDataWrapper<T>> call, RetrofitCallback<T> callback) {
        return new CallExecutor<>(call, callback);
    }

    public void execute() {
        // subscribeOn(io) runs the request off the main thread, and observeOn(mainThread) delivers
        // both lambdas on the main thread, so callbacks can touch views.
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wrapper -> {
                    // With no callback, a success is dropped, and an error answer is not reported
                    // to BaseService either.
                    if (callback == null) {
                        return;
                    }
                    // isResult decides success from the wrapper's content, not from the transport;
                    // a failed wrapper goes to onError with its code and message and then to the
                    // app-wide listener.
                    if (wrapper.isResult()) {
                        callback.onSuccess(wrapper.getData());
                    } else {
                        callback.onError(wrapper.getErrCode(), wrapper.getErrMsg());
                        BaseService.notifyError(wrapper.getErrCode(), wrapper.getErrMsg());
                    }
                    // onFinish runs after either branch, so each answer ends with exactly one
                    // onFinish.
                    callback.onFinish();
                }, throwable -> {
                    // The app-wide listener is told first, even when there is no callback;
                    // String.valueOf turns a null message into the text "null".
                    BaseService.notifyCallError(String.valueOf(throwable.getMessage()));
                    if (callback == null) {
                        return;
                    }
                    // An unknown host or a refused connection counts as no network; any other
                    // throwable, such as a timeout, goes to onException.
                    if (throwable instanceof UnknownHostException || throwable instanceof ConnectException) {
                        callback.onNoNetWork();
                    } else {
                        callback.onException(throwable);
                    }
                    callback.onFinish();
                });
    }

    /** The same calls under the name some callers use. */
    public static class Task {
        public static <T> CallExecutor<T> enqueue(Flowable<? extends BaseDataWrapper<T>> call, RetrofitCallback<T> callback) {
            return new CallExecutor<>(call, callback);
        }
    }
}
