/*
 * Retrofit endpoints for configuration requests under /api/rest, each sent as a form-encoded POST
 * whose map entries become form fields, with the reply wrapped in BaseDataWrapper and delivered as
 * a Flowable.
 */
package network;

import com.google.gson.internal.LinkedTreeMap;
import com.dordeno.dorritro.model.AppModelConfig;
import com.selterel.garvotia.module.service.multivideo.MaterialInfoBean;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * For callApi the api path segment is encoded=true, so Retrofit inserts it unescaped and a value
 * such as "a/b" posts to /api/rest/a/b.
 */
public interface ConfigApi {

    /**
     * ConfigRepository fills the field map with a single modelCode entry.
     */
    @FormUrlEncoded
    @POST("/api/rest/support/configuration")
    Flowable<BaseDataWrapper<AppModelConfig>> fetchModelConfig(@FieldMap Map<String, String> params);

    /**
     * ConfigRepository sends the video id as a string under videoId.
     */
    @FormUrlEncoded
    @POST("/api/rest/support/templateinfo")
    Flowable<BaseDataWrapper<List<MaterialInfoBean>>> fetchTemplateInfo(@FieldMap Map<String, String> params);

    //任意接口
    @FormUrlEncoded
    @POST("/api/rest/{api}")
    Flowable<BaseDataWrapper<LinkedTreeMap>> callApi(@Path(value = "api",encoded = true) String api, @FieldMap Map<String,String> params);


}
