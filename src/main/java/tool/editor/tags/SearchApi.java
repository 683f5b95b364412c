/*
 * Retrofit definitions for form-encoded POSTs to the REST search backend.
 */
package tool.editor.tags;

import com.google.gson.internal.LinkedTreeMap;
import com.dordeno.dorritro.entity.base.BaseDataWrapper;
import com.lorlavia.mobile.tools.service.upload.HashTagBean;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface SearchApi {
    /**
     * Because encoded is true, slashes in api are inserted without escaping, so it can name nested
     * paths; results come back as an untyped Gson map.
     */
    @FormUrlEncoded
    @POST("/api/rest/{api}")
    Flowable<BaseDataWrapper<LinkedTreeMap>> fetchRestResource(@Path(encoded = true, value = "api") String api, @FieldMap Map<String, Object> params);

    /**
     * Uses a different BaseDataWrapper class than fetchRestResource.
     */
    @FormUrlEncoded
    @POST("/api/rest/search/hashtag")
    Flowable<com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper<List<HashTagBean>>> searchHashTags(@FieldMap Map<String, String> params);
}
