package video.tags.catalog;

import com.google.gson.internal.LinkedTreeMap;
import com.dordeno.dorritro.entity.EmptyEntity;
import com.dordeno.dorritro.entity.base.BaseDataWrapper;
import com.lorlavia.mobile.tools.service.upload.HashTagBean;
import com.lorlavia.mobile.tools.service.upload.VideoPublishResponse;
import com.selterel.tool.upload.entity.RequestUploadResponse;
import com.selterel.tool.upload.entity.UploadFileEntity;
import com.selterel.garvotia.module.service.multivideo.VideoTagResponse;

import g.c.j_2;

import java.util.List;
import java.util.Map;

import q.r.d_2;
import q.r.e_2;
import q.r.o_2;
import q.r.s;
import q.r.x;

/**
 * Describe:处理视频TAG接口
 */
public interface VideoService {

    /**
     * 获得Tag数据接口
     */
    @e_2
    @o_2("/api/rest/support/tags")
    j_2<com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper<VideoTagResponse>> fetchTags(@d_2 Map<String, String> fieldMap);


    /**
     * 文件上传
     */
    @e_2
    @o_2("/api/rest/support/upload")
    j_2<BaseDataWrapper<UploadFileEntity>> uploadFile(@d_2 Map<String, Object> filedMap);

    /**
     * Describe:请求发布信息
     */
    @e_2
    @o_2("/api/rest/video/uploadrequest")
    j_2<BaseDataWrapper<RequestUploadResponse>> requestUpload(@d_2 Map<String, Object> fieldMap);

    /**
     * Describe:请求音频发布信息
     */
    @e_2
    @o_2("/api/rest/video/uploadaudiorequest")
    j_2<BaseDataWrapper<UploadFileEntity>> requestAudioUpload(@d_2 Map<String, Object> fieldMap);

    /**
     * Describe:请求发布视频
     */
    @o_2("/api/rest/video/publish")
    j_2<BaseDataWrapper<VideoPublishResponse>> publishVideo(@q.r.a_2 Map<String, Object> params);

    /**
     * Describe:请求word搜索
     */
    @e_2
    @o_2("/api/rest/search/hashtag")
    j_2<com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper<List<HashTagBean>>> searchHashtags(@d_2 Map<String, String> fieldMap);


    /**
     * Takes the full target address per call instead of a path under the base URL. Unlike the
     * other methods it returns q.b_2, not j_2. fetchTags and searchHashtags wrap their results in
     * the retrofit.entity.base BaseDataWrapper, while the others use the dorritro one, so response
     * handling must import the matching class.
     */
    @o_2
    q.b_2<BaseDataWrapper<EmptyEntity>> postUrl(@q.r.a_2 Object requestParam, @x String url);

    /**
     * 通用post请求
     */
    @o_2("/api/rest/{api}")
    @e_2
    j_2<BaseDataWrapper<LinkedTreeMap>> callApi(@s(value = "api", encoded = true) String api, @d_2 Map<String, Object> fieldMap);

}
