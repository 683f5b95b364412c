package tool.editor.tags;

import com.lorlavia.mobile.tools.service.upload.HashTagBean;
import com.selterel.garvotia.module.service.multivideo.VideoTagRecommendEntity;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;

import g.c.j_2;

import java.util.Map;

import q.r.d_2;
import q.r.e_2;
import q.r.o_2;

public interface TagApi {
    @e_2
    @o_2("/api/rest/support/recommendtags")
    j_2<BaseDataWrapper<VideoTagRecommendEntity>> fetchRecommendedTags(@d_2 Map<String, String> params);

    @e_2
    @o_2("/api/rest/support/template/hashtag")
    j_2<BaseDataWrapper<HashTagBean>> fetchTemplateHashTags(@d_2 Map<String, Object> params);
}
