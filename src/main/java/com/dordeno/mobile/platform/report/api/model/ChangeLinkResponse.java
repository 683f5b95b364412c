package com.dordeno.mobile.platform.report.api.model;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

/**
 * The server's answer to a report: success, code and message only.
 */
public class ChangeLinkResponse extends BaseResponse {
}
