package app.oss;

import com.dordeno.mobile.platform.oss.model.OSSUploadResponse;

import g.c.z;

import m.c0;

import q.r.o_2;

public interface OssApi {
    /**
     * Used by the annotation and by OssApiProxy for signing, so keep it a constant.
     */
    String uploadPath = "api/rest/oss/base/upload";

    @o_2(uploadPath)
    z<OSSUploadResponse> upload(@q.r.a_2 c0 requestBody);
}
