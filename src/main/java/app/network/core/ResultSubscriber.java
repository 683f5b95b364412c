/*
 * A base RxJava subscriber that unwraps DataWrapper items: a true isResult calls onSuccess with
 * the data, anything else calls onFailure with the code and message. Errors go to handleError, and
 * both terminal events dispose the subscriber. The final overrides leave subclasses only these
 * three hooks.
 */
package app.network.core;

import com.selterel.garvotia.retrofit.entity.base.DataWrapper;

public abstract class ResultSubscriber<T> extends io.reactivex.subscribers.DisposableSubscriber<DataWrapper<T>> {
    
    @Override
    public void onStart() {
        super.onStart();
    }
    
    @Override
    public final void onError(Throwable t) {
        handleError(t);
        // handleError runs before dispose, so it runs even if the subscriber was already disposed.
        if (!isDisposed()) {
            dispose();
        }
    }
    
    @Override
    public final void onComplete() {
        if (!isDisposed()) {
            dispose();
        }
    }
    
    @Override
    public final void onNext(DataWrapper<T> dataWrapper) {
        if (dataWrapper.isResult()) {
            onSuccess(dataWrapper.getData());
        } else {
            onFailure(dataWrapper.getErrCode(), dataWrapper.getErrMsg());
        }
    }
    
    public abstract void onFailure(int errCode, String errMsg);
    
    public abstract void onSuccess(T response);
    
    public abstract void handleError(Throwable t);
}
