/*
 * Retrofit endpoints for feedback, order configuration and hot templates. Feedback is a
 * form-encoded POST returning a Flowable, while the two tc endpoints take a prebuilt RequestBody
 * and return an Observable of MiddleBaseDataWrapper.
 */
package network;

import com.dordeno.dorritro.entity.HotTemplateBean;
import com.dordeno.dorritro.entity.TemplateOrderResponse;
import com.selterel.garvotia.retrofit.entity.EmptyEntity;
import com.selterel.garvotia.retrofit.entity.base.BaseDataWrapper;
import com.selterel.garvotia.retrofit.entity.base.MiddleBaseDataWrapper;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface OrderApi {
    /**
     * These paths are constants because OrderRepository also passes them to
     * ApiClient.createService and RequestSigner.sign, so the annotation and the signed path stay
     * the same text.
     */
    String ORDER_CONFIG_PATH = "/api/rest/tc/getOrderConfig";
    String HOT_TEMPLATE_PATH = "/api/rest/tc/getHotTemplate";

    /**
     * 意见反馈接口
     */
    @FormUrlEncoded
    @POST("/api/rest/feedback/add")
    Flowable<BaseDataWrapper<EmptyEntity>> submitFeedback(@FieldMap Map<String, String> params);

    /**
     * The body is the signed output of RequestSigner.sign, not form fields.
     */
    @POST(ORDER_CONFIG_PATH)
    Observable<MiddleBaseDataWrapper<TemplateOrderResponse>> fetchOrderConfig(@Body RequestBody body);

    /**
     * The reply is a list of HotTemplateBean inside MiddleBaseDataWrapper.
     */
    @POST(HOT_TEMPLATE_PATH)
    Observable<MiddleBaseDataWrapper<List<HotTemplateBean>>> fetchHotTemplates(@Body RequestBody body);
}
