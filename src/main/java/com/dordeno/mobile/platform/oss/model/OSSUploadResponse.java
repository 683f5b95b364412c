package com.dordeno.mobile.platform.oss.model;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

/**
 * The file server's answer to an upload request.
 */
public class OSSUploadResponse extends BaseResponse {
}
