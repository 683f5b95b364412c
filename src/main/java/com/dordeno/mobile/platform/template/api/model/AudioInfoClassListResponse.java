package com.dordeno.mobile.platform.template.api.model;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

/**
 * The template server's answer to this call: success, code and message.
 */
public class AudioInfoClassListResponse extends BaseResponse {
}
