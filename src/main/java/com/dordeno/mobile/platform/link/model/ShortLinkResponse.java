/*
 * Adds a nested Data object to the common fields; data stays null when the answer has no data
 * member, so it should be checked before its URLs are read.
 */
package com.dordeno.mobile.platform.link.model;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

/**
 * The link server's answer to shortening or restoring a link: both forms of the link and how
 * often it was asked for.
 */
public class ShortLinkResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public String shortUrl;
        public String longUrl;
        public int count;
    }
}
