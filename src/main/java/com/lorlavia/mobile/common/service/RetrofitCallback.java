/*
 * Base class a caller subclasses to receive one request's outcome, overriding only the hooks it
 * needs. getTClass recovers T at run time by reflecting on the subclass's declared superclass.
 */
package com.lorlavia.mobile.common.service;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Result callback of a server request. Only onSuccess must be implemented; the other outcomes do
 * nothing by default. onFinish follows a completed request.
 */
public abstract class RetrofitCallback<T> {

    public abstract void onSuccess(T t);

    public void onError(int code, String msg) {
    }

    public void onException(Throwable th) {
    }

    public void onNoNetWork() {
    }

    public void onFinish() {
    }

    /** The type argument T given by the concrete (usually anonymous) subclass. */
    public Type getTClass() {
        // Type arguments survive only when the subclass names them: new RetrofitCallback<User>(){}
        // has RetrofitCallback<User> as its superclass.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            // Index 0 is the sole type parameter, so the example yields User. Only the direct
            // superclass is read, so a subclass of a subclass sees its parent's first argument
            // instead.
            return ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        // A raw subclass reaches this line and gets Object.
        return Object.class;
    }
}
