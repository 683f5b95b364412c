package com.dordeno.mobile.platform.iap.model;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

/**
 * Commerce server response of IapRequests; its callers read only the common BaseResponse part.
 */
public class VipQueryResp extends BaseResponse {
}
