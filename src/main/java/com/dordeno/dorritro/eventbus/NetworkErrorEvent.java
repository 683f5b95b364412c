/*
 * Serializable, mutable event carrying a URL, an integer error code and an error message, created
 * through newInstance. Two events are equal when all three fields match, with a null field equal
 * only to null. hashCode combines the same three fields, so equal events hash alike.
 */
package com.dordeno.dorritro.eventbus;

import java.io.Serializable;

public class NetworkErrorEvent implements Serializable {
    public String url;
    public int errorCode;
    public String errorMessage;

    private NetworkErrorEvent(String url, int errorCode, String errorMessage) {
        this.url = url;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public static NetworkErrorEvent newInstance(String url, int errorCode, String errorMessage) {
        return new NetworkErrorEvent(url, errorCode, errorMessage);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NetworkErrorEvent that = (NetworkErrorEvent) o;

        if (errorCode != that.errorCode) return false;
        // Null-safe comparison: a null url matches only a null url, and the message is handled the
        // same way below.
        if (url != null ? !url.equals(that.url) : that.url != null)
            return false;
        return errorMessage != null ? errorMessage.equals(that.errorMessage) : that.errorMessage == null;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int hashCode() {
        // Hash example: url null, errorCode 404 and errorMessage null give 0, then 31*0+404 = 404,
        // then 31*404+0 = 12524.
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + errorCode;
        result = 31 * result + (errorMessage != null ? errorMessage.hashCode() : 0);
        return result;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "NetworkErrorEvent{" +
                "url='" + url + '\'' +
                ", errorCode=" + errorCode +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }
}
