/*
 * Retrofit definitions for form-encoded POSTs that fetch recommended video tags and template
 * hashtags.
 */
package tool.editor.tags;

import com.lorlavia.mobile.tools.service.upload.HashTagBean;
import com.selterel.garvotia.module.service.multivideo.VideoTagRecommendEntity;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TagApi {
    /**
     * The parameter values are strings and are sent as they are.
     */
    @FormUrlEncoded
    @POST("/api/rest/support/recommendtags")
    Flowable<BaseDataWrapper<VideoTagRecommendEntity>> fetchRecommendedTags(@FieldMap Map<String, String> params);

    /**
     * Values are Objects, which Retrofit turns into text before sending; the response wraps a
     * single HashTagBean, not a list.
     */
    @FormUrlEncoded
    @POST("/api/rest/support/template/hashtag")
    Flowable<BaseDataWrapper<HashTagBean>> fetchTemplateHashTags(@FieldMap Map<String, Object> params);
}
