/*
 * A Retrofit interface with one POST upload call. OssApiProxy reuses uploadPath both to create the
 * service and to sign the body.
 */
package app.oss;

import com.dordeno.mobile.platform.oss.model.OSSUploadResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.POST;

public interface OssApi {
    String uploadPath = "api/rest/oss/base/upload";

    @POST(uploadPath)
    Observable<OSSUploadResponse> upload(@retrofit2.http.Body RequestBody requestBody);
}
