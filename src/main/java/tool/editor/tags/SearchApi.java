package tool.editor.tags;

import com.google.gson.internal.LinkedTreeMap;
import com.dordeno.dorritro.entity.base.BaseDataWrapper;
import com.lorlavia.mobile.tools.service.upload.HashTagBean;

import g.c.j_2;

import java.util.List;
import java.util.Map;

import q.r.d_2;
import q.r.e_2;
import q.r.o_2;
import q.r.s;

public interface SearchApi {
    @e_2
    @o_2("/api/rest/{api}")
    j_2<BaseDataWrapper<LinkedTreeMap>> fetchRestResource(@s(encoded = true, value = "api") String api, @d_2 Map<String, Object> params);

    @e_2
    @o_2("/api/rest/search/hashtag")
    j_2<com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper<List<HashTagBean>>> searchHashTags(@d_2 Map<String, String> params);
}
