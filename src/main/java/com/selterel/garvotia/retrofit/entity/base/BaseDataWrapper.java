/*
 * Plain envelope read through getters only; DataWrapper and MiddleBaseDataWrapper reuse it without
 * changes.
 */
package com.selterel.garvotia.retrofit.entity.base;

/**
 * The server's response envelope: whether the call succeeded, an error code and message, and
 * the payload.
 */
public class BaseDataWrapper<T> {

    /**
     * Success flag; data and the error fields are read independently of it, so check this flag
     * before relying on getData.
     */
    private boolean result;
    private int errCode;
    private String errMsg;
    private T data;

    public boolean isResult() {
        return result;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public T getData() {
        return data;
    }
}
