package app.oss;

import androidx.annotation.NonNull;

import com.sdk.mobile.platform.http.ApiClient;
import com.sdk.mobile.platform.http.RequestSigner;

import com.dordeno.mobile.platform.oss.model.OSSUploadResponse;

import g.c.z;

import org.json.JSONObject;

public class OssApiProxy {

    /**
     * content.toString() runs before the try, so a null content throws here. Later failures are
     * passed to z.c2 and returned, not thrown.
     */
    public static z<OSSUploadResponse> getOssToken(@NonNull JSONObject content){
        String message = "OSSApiProxy->getOSSToken->content=" + content.toString();
        try {
            OssApi ossApi = ApiClient.createService(OssApi.class, OssApi.uploadPath);
            return ossApi.upload(RequestSigner.buildRequestBody(OssApi.uploadPath, content))
                    .G5(g.c.c1.b_2.d());
        } catch (Exception e) {
            e.getMessage();
            return z.c2(e);
        }
    }
}
