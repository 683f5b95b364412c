/*
 * Response model nesting the deep link under data.deepLinkResponse, so a reader needs to check
 * both data and deepLinkResponse for null.
 */
package com.dordeno.mobile.platform.report.api.model;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

/**
 * The server's answer to an install-source report: the deep link the source leads to, if any.
 */
public class ReportSourceResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public DeepLinkConfigVO deepLinkResponse;
    }
}
