package network;

import com.dordeno.dorritro.entity.HotTemplateBean;
import com.dordeno.dorritro.entity.TemplateOrderResponse;
import com.selterel.garvotia.retrofit.entity.EmptyEntity;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;
import com.selterel.garvotia.retrofit.entity.base.MiddleBaseDataWrapper;

import g.c.j_2;
import g.c.z;

import java.util.List;
import java.util.Map;

import m.c0;

import q.r.a_2;
import q.r.d_2;
import q.r.e_2;
import q.r.o_2;

public interface OrderApi {
    /**
     * These paths are passed to both ApiClient.createService and RequestSigner.sign, so the signed
     * path always matches the called one.
     */
    String ORDER_CONFIG_PATH = "/api/rest/tc/getOrderConfig";
    String HOT_TEMPLATE_PATH = "/api/rest/tc/getHotTemplate";

    /**
     * 意见反馈接口
     */
    @e_2
    @o_2("/api/rest/feedback/add")
    j_2<BaseDataWrapper<EmptyEntity>> submitFeedback(@d_2 Map<String, String> params);

    /**
     * Expects the body built by RequestSigner.sign for this same path.
     */
    @o_2(ORDER_CONFIG_PATH)
    z<MiddleBaseDataWrapper<TemplateOrderResponse>> fetchOrderConfig(@a_2 c0 body);

    @o_2(HOT_TEMPLATE_PATH)
    z<MiddleBaseDataWrapper<List<HotTemplateBean>>> fetchHotTemplates(@a_2 c0 body);
}
