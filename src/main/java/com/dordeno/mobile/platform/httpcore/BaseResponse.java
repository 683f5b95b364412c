/*
 * Public fields start as false, 0 and null until a parser fills them.
 */
package com.dordeno.mobile.platform.httpcore;

/**
 * Common part of the platform server's JSON responses: success flag, code and message.
 */
public class BaseResponse {

    public boolean success;
    public int code;
    public String message;
}
