package video.tags.catalog;

import com.google.gson.internal.LinkedTreeMap;
import com.selterel.garvotia.retrofit.entity.EmptyEntity;
import com.dordeno.dorritro.entity.base.BaseDataWrapper;
import com.lorlavia.mobile.tools.service.upload.HashTagBean;
import com.lorlavia.mobile.tools.service.upload.VideoPublishResponse;
import com.selterel.tool.upload.entity.RequestUploadResponse;
import com.dordeno.dorritro.entity.UploadFileEntity;
import com.selterel.garvotia.module.service.multivideo.VideoTagResponse;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * Describe:处理视频TAG接口
 */
public interface VideoService {

    /**
     * 获得Tag数据接口
     */
    @FormUrlEncoded
    @POST("/api/rest/support/tags")
    Flowable<com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper<VideoTagResponse>> fetchTags(@FieldMap Map<String, String> fieldMap);


    /**
     * 文件上传
     */
    @FormUrlEncoded
    @POST("/api/rest/support/upload")
    Flowable<BaseDataWrapper<UploadFileEntity>> uploadFile(@FieldMap Map<String, Object> filedMap);

    /**
     * Describe:请求发布信息
     */
    @FormUrlEncoded
    @POST("/api/rest/video/uploadrequest")
    Flowable<BaseDataWrapper<RequestUploadResponse>> requestUpload(@FieldMap Map<String, Object> fieldMap);

    /**
     * Describe:请求音频发布信息
     */
    @FormUrlEncoded
    @POST("/api/rest/video/uploadaudiorequest")
    Flowable<BaseDataWrapper<UploadFileEntity>> requestAudioUpload(@FieldMap Map<String, Object> fieldMap);

    /**
     * Describe:请求发布视频
     */
    @POST("/api/rest/video/publish")
    Flowable<BaseDataWrapper<VideoPublishResponse>> publishVideo(@retrofit2.http.Body Map<String, Object> params);

    /**
     * Describe:请求word搜索
     */
    @FormUrlEncoded
    @POST("/api/rest/search/hashtag")
    Flowable<com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper<List<HashTagBean>>> searchHashtags(@FieldMap Map<String, String> fieldMap);


    /**
     * Takes the full target address per call instead of a path under the base URL. Unlike the
     * other methods it returns retrofit2.Call, not Flowable. fetchTags and searchHashtags wrap their results in
     * the retrofit.entity.base BaseDataWrapper, while the others use the dorritro one, so response
     * handling must import the matching class.
     */
    @POST
    retrofit2.Call<BaseDataWrapper<EmptyEntity>> postUrl(@retrofit2.http.Body Object requestParam, @Url String url);

    /**
     * 通用post请求
     */
    @POST("/api/rest/{api}")
    @FormUrlEncoded
    Flowable<BaseDataWrapper<LinkedTreeMap>> callApi(@Path(value = "api", encoded = true) String api, @FieldMap Map<String, Object> fieldMap);

}
