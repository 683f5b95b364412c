package com.dordeno.mobile.platform.report.api.model;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

/**
 * The server's answer to a campaign (vcm) report: the todo the campaign opens.
 */
public class ReportVCMResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public String todocode;
        public String todocontent;
        public String extra;
    }
}
