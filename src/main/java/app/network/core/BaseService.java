/*
 * Holds one static CallBackListener that CallExecutor notifies, alongside each request's own
 * callback, of every error answer from the server and every call that fails. Setting a new
 * listener replaces the old one, and setting null turns notification off.
 */
package app.network.core;

import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;

import io.reactivex.Flowable;

/**
 * Base of the request repositories. Holds the app-wide listener told about every failed call.
 */
public class BaseService {

    /** Told when the server answers an error, and when a call fails without an answer. */
    public interface CallBackListener {
        void onError(int code, String errorMessage);

        void onCallError(String errorMessage);
    }

    /**
     * One listener serves the whole app; CallExecutor reads it on the main thread.
     */
    private static CallBackListener callBackListener;

    public static void setCallBackListener(CallBackListener listener) {
        callBackListener = listener;
    }

    /**
     * Package-private, so only code in app.network.core, such as CallExecutor, reports through it;
     * with no listener set, the report is dropped.
     */
    static void notifyError(int code, String message) {
        if (callBackListener != null) {
            callBackListener.onError(code, message);
        }
    }

    static void notifyCallError(String message) {
        if (callBackListener != null) {
            callBackListener.onCallError(message);
        }
    }

    /**
     * Adds only a constructor; inside BaseService and its subclasses, the short name CallExecutor
     * refers to this nested class.
     */
    public static class CallExecutor<T> extends app.network.core.CallExecutor<T> {
        protected CallExecutor(Flowable<? extends BaseDataWrapper<T>> call, RetrofitCallback<T> callback) {
            super(call, callback);
        }
    }
}
