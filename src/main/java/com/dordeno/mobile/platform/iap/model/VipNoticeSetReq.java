package com.dordeno.mobile.platform.iap.model;

/**
 * Commerce server request body of IapRequests, sent as its Gson JSON.
 */
public class VipNoticeSetReq {
}
