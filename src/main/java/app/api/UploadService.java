/*
 * Retrofit interface that posts form-encoded parameter maps to two upload endpoints and returns an
 * upload-file entity or an upload-log entity.
 */
package app.api;

import com.dordeno.dorritro.entity.UploadFileEntity;
import com.dordeno.dorritro.entity.UploadLogEntity;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UploadService {

    @FormUrlEncoded
    @POST("/api/rest/support/upload")
    Flowable<BaseDataWrapper<UploadFileEntity>> uploadFile(@FieldMap Map<String, Object> params);


    /**
     * Same form-field handling as uploadFile, but aimed at the temporary-file path.
     */
    @FormUrlEncoded
    @POST("/api/rest/support/sp/temporaryfile")
    Flowable<BaseDataWrapper<UploadLogEntity>> uploadTemporaryFile(@FieldMap Map<String, Object> params);
}
