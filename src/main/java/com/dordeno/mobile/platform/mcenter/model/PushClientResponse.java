/*
 * data is a primitive boolean, so a missing value reads as false rather than null.
 */
package com.dordeno.mobile.platform.mcenter.model;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

/**
 * The message center's answer to a push token report: whether the token was taken.
 */
public class PushClientResponse extends BaseResponse {
    public boolean data;
}
