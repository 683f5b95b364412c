/*
 * Generic serializable envelope for a response: a payload of type T plus a success flag, an error
 * code and message, and a raw JSON string. Fields are plain get/set pairs with no checks, so any
 * of them may stay null or zero. The error-message accessors are named ErrMsg but read and write
 * the errMessage field.
 */
package com.dordeno.dorritro.entity.base;

import java.io.Serializable;

public class BaseDataWrapper<T> implements Serializable {
    private T data;
    private boolean result;
    private int errCode;
    private String errMessage;
    private String json;

    public T getData() {
        return data;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMessage;
    }

    public String getJson() {
        return json;
    }

    public boolean isResult() {
        return result;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setErrCode(final int errCode) {
        this.errCode = errCode;
    }

    public void setErrMsg(final String errMsg) {
        this.errMessage = errMsg;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // String fields are printed inside single quotes, so a null one shows as 'null'.
        return "BaseDataWrapper{" +
                "data=" + data +
                ", result=" + result +
                ", errCode=" + errCode +
                ", errMessage='" + errMessage + '\'' +
                ", json='" + json + '\'' +
                '}';
    }
}
