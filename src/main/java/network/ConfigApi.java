package network;

import com.google.gson.internal.LinkedTreeMap;
import com.dordeno.dorritro.model.AppModelConfig;
import com.selterel.garvotia.module.service.multivideo.MaterialInfoBean;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;

import g.c.j_2;

import java.util.List;
import java.util.Map;

import q.r.d_2;
import q.r.e_2;
import q.r.o_2;
import q.r.s;

/**
 * callApi's reply is an untyped Gson LinkedTreeMap; the caller picks the path after /api/rest/.
 */
public interface ConfigApi {

    @e_2
    @o_2("/api/rest/support/configuration")
    j_2<BaseDataWrapper<AppModelConfig>> fetchModelConfig(@d_2 Map<String, String> params);

    /**
     * Materials used by one video; ConfigRepository sends its id as videoId.
     */
    @e_2
    @o_2("/api/rest/support/templateinfo")
    j_2<BaseDataWrapper<List<MaterialInfoBean>>> fetchTemplateInfo(@d_2 Map<String, String> params);

    //任意接口
    @e_2
    @o_2("/api/rest/{api}")
    j_2<BaseDataWrapper<LinkedTreeMap>> callApi(@s(value = "api",encoded = true) String api, @d_2 Map<String,String> params);


}
