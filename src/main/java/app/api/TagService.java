/*
 * Retrofit interface for two form-encoded POST endpoints: one returns hashtag data for templates,
 * the other returns recommended video tags.
 */
package app.api;

import com.lorlavia.mobile.tools.service.upload.HashTagBean;
import com.selterel.garvotia.module.service.multivideo.VideoTagRecommendEntity;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TagService {

    /**
     * Each map entry becomes one form field, and Retrofit rejects a null key or value in a field
     * map.
     */
    @FormUrlEncoded
    @POST("/api/rest/support/template/hashtag")
    Flowable<BaseDataWrapper<HashTagBean>> getHashTag(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/api/rest/support/recommendtags")
    Flowable<BaseDataWrapper<VideoTagRecommendEntity>> getRecommendTags(@FieldMap Map<String, String> params);

}
