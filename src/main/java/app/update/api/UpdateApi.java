/*
 * Retrofit declaration of the latest-version request. It is a form-encoded POST in which each map
 * entry becomes one form field, and the answer is a Flowable of the wrapped UpdateVersionResponse.
 */
package app.update.api;

import com.selterel.garvotia.module.service.update.UpdateVersionResponse;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UpdateApi {

    @FormUrlEncoded
    @POST("/api/rest/support/getlatestversion")
    Flowable<BaseDataWrapper<UpdateVersionResponse>> getLatestVersion(
            @FieldMap Map<String, String> params);

}
