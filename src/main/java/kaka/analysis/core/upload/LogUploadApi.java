/*
 * Retrofit endpoint that POSTs a prepared body to the upload path; LogUploader reuses the path
 * constant for signing.
 */
package kaka.analysis.core.upload;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LogUploadApi {
    String UPLOAD_PATH = "api/rest/log/upload";

    @POST(UPLOAD_PATH)
    Observable<UploadResponse> upload(@Body RequestBody data);
}
