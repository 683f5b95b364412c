/*
 * Adds two payload fields to the common success, code and message; Data's numeric fields stay 0
 * when absent from the decoded JSON.
 */
package com.dordeno.mobile.platform.device.api.model;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

/**
 * The device register/update answer: the payload comes encrypted in "a" and is decoded into "b".
 */
public class DeviceResponse extends BaseResponse {
    public String a;
    public Data b;

    public static class Data {
        public long duid;
        public String duidDigest;
        public int matchType;
        public long registerDuration;
    }
}
