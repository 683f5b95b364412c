package app.api;

import com.lorlavia.mobile.tools.service.upload.HashTagBean;
import com.selterel.garvotia.module.service.multivideo.VideoTagRecommendEntity;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;

import g.c.j_2;

import java.util.Map;

import q.r.FieldMap;
import q.r.FormUrlEncoded;
import q.r.POST;

public interface TagService {

    /**
     * Hashtag params may hold non-string values, while recommendtags below accepts only string
     * fields.
     */
    @FormUrlEncoded
    @POST("/api/rest/support/template/hashtag")
    j_2<BaseDataWrapper<HashTagBean>> getHashTag(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/api/rest/support/recommendtags")
    j_2<BaseDataWrapper<VideoTagRecommendEntity>> getRecommendTags(@FieldMap Map<String, String> params);

}
