package app.oss;

import androidx.annotation.NonNull;

import app.http.ApiClient;
import app.http.RequestSigner;

import com.dordeno.mobile.platform.oss.model.OSSUploadResponse;

import io.reactivex.Observable;

import org.json.JSONObject;

public class OssApiProxy {

    /**
     * content.toString() runs before the try, so a null content throws here. Later failures are
     * passed to Observable.error and returned, not thrown.
     */
    public static Observable<OSSUploadResponse> getOssToken(@NonNull JSONObject content){
        String message = "OSSApiProxy->getOSSToken->content=" + content.toString();
        try {
            OssApi ossApi = ApiClient.createService(OssApi.class, OssApi.uploadPath);
            return ossApi.upload(RequestSigner.buildRequestBody(OssApi.uploadPath, content))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        } catch (Exception e) {
            e.getMessage();
            return Observable.error(e);
        }
    }
}
