package com.selterel.garvotia.template.net;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

/**
 * The server's answer when a server-side video job is polled by its task id.
 */
public class QueryServerVideoMediResponse extends BaseResponse {
}
