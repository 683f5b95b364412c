/*
 * Receives the outcome of a request whose payload is a ShortResponse.ShortResponseItem. Subclasses
 * must implement onResult, while onBegin, onError, onException and onFinish have empty bodies, so
 * overriding them is optional.
 */
package app.callback3;

import com.selterel.uclink.ShortResponse;

/**
 * 接口返回数据回调
 */
public abstract class ShortResponseCallback {
    public void onBegin(){

    }

    /**
     * 请求成功
     */
    public abstract void onResult(boolean result, ShortResponse.ShortResponseItem content);

    /**
     * 请求返回错误
     */
    public void onError(String errorCode, String errorMessage, ShortResponse.ShortResponseItem content){

    }

    /**
     * 网络异常
     */
    public void onException(Throwable e){

    }

    /**
     * Called last, after onResult, onError or onException.
     */
    public void onFinish(){

    }
}
