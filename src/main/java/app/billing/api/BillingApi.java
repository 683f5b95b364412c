/*
 * Declares the Retrofit service for the commerce backend. Each method POSTs a `RequestBody` that
 * the caller has already built to one of the path constants below. The parsed reply comes back
 * once through an RxJava `Single`. The interface holds no state, so callers own the JSON encoding
 * and the threading.
 */
package app.billing.api;

import com.dordeno.mobile.platform.httpcore.BaseResponse;
import com.dordeno.mobile.platform.iap.model.ChargeResp;
import com.dordeno.mobile.platform.iap.model.CoinLogQueryResp;
import com.dordeno.mobile.platform.iap.model.CoinQueryResp;
import com.dordeno.mobile.platform.iap.model.ModelConsumeResp;
import com.dordeno.mobile.platform.iap.model.ModelResp;
import com.dordeno.mobile.platform.iap.model.OrderStatus;
import com.dordeno.mobile.platform.iap.model.SkuDetailQueryResp;
import com.dordeno.mobile.platform.iap.model.VipFuncStatusResp;
import com.dordeno.mobile.platform.iap.model.VipGoodsConfigResp;
import com.dordeno.mobile.platform.iap.model.VipNoticeGetResp;
import com.dordeno.mobile.platform.iap.model.VipNoticeSetResp;
import com.dordeno.mobile.platform.iap.model.VipPerformResp;
import com.dordeno.mobile.platform.iap.model.VipQueryResp;

import io.reactivex.Single;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BillingApi {

    String PATH_PREPAY = "api/rest/commerce/integrate/app/prepay"; // 购买货品接口

    String PATH_COMMODITY_QUERY = "api/rest/commerce/integrate/commodity/query";//国内经营
    String PATH_FOREIGN_COMMODITY_QUERY = "api/rest/commerce/integrate/commodity/foreign/query";//海外经营

    String PATH_ORDER_QUERY = "api/rest/commerce/integrate/order/query";
    /**
     * This path starts with a slash, so Retrofit resolves it from the host root and drops any path
     * part of the base URL. Paths without a leading slash are resolved relative to the base URL
     * instead.
     */
    String PATH_ORDER_CONSUME = "/api/rest/commerce/integrate/order/consume";
    String PATH_EXCHANGE_CODE = "/api/rest/commerce/integrate/consume/exchangeCode";

    String PATH_VIP_QUERY = "api/rest/commerce/integrate/vip/query";
    String PATH_VIP_PERFORM = "/api/rest/commerce/integrate/vip/perform";
    String PATH_VIP_FUNCTION_QUERY = "api/rest/commerce/integrate/vip/function/query";

    String PATH_VIRTUAL_ACCOUNT_QUERY = "api/rest/commerce/integrate/virtual/account/query";
    String PATH_VIRTUAL_LOG_QUERY = "api/rest/commerce/integrate/virtual/log/query";

    String PATH_TEMPLATE_RIGHTS_QUERY = "/api/rest/commerce/integrate/template/rights/query";
    String PATH_TEMPLATE_RIGHTS_CONSUME = "/api/rest/commerce/integrate/template/rights/consume";
    String PATH_ACCEPT_NOTICE_EXTEND = "/api/rest/commerce/integrate/subscribe/accept/notice/extend";
    String PATH_QUERY_NOTICE_EXTEND = "/api/rest/commerce/integrate/subscribe/query/notice/extend";
    String PATH_BURIED_POINT = "api/rest/commerce/integrate/googleOrder/buriedPoint";


    // normal
    @POST(PATH_PREPAY)
    Single<ChargeResp> prepay(@Body RequestBody jsonObjStr);

    /**
     * Queries the domestic catalogue and parses the reply as `SkuDetailQueryResp`.
     */
    @POST(PATH_COMMODITY_QUERY)
    Single<SkuDetailQueryResp> queryCommodities(@Body RequestBody jsonObjStr);

    /**
     * The foreign catalogue query has the same request shape but parses its reply as
     * `VipGoodsConfigResp`, so callers cannot treat the two queries interchangeably.
     */
    @POST(PATH_FOREIGN_COMMODITY_QUERY)
    Single<VipGoodsConfigResp> queryForeignCommodities(@Body RequestBody jsonObjStr);

    @POST(PATH_ORDER_QUERY)
    Single<OrderStatus> queryOrderStatus(@Body RequestBody jsonObjStr);


    //subscribe
    @POST(PATH_VIP_QUERY)
    Single<VipQueryResp> queryVip(@Body RequestBody jsonObjStr);

    @POST(PATH_VIP_PERFORM)
    Single<VipPerformResp> performVip(@Body RequestBody jsonObjStr);

    @POST(PATH_VIP_FUNCTION_QUERY)
    Single<VipFuncStatusResp> queryVipFunctionStatus(@Body RequestBody jsonObjStr);

    /**
     * The virtual account calls return the balance through `CoinQueryResp` and the history through
     * `CoinLogQueryResp`.
     */
    @POST(PATH_VIRTUAL_ACCOUNT_QUERY)
    Single<CoinQueryResp> queryVirtualAccount(@Body RequestBody jsonObjStr);

    @POST(PATH_VIRTUAL_LOG_QUERY)
    Single<CoinLogQueryResp> queryVirtualLog(@Body RequestBody jsonObjStr);

    /**
     * Consume, exchange-code and buried-point calls return only a `BaseResponse`, so a caller
     * learns just the outcome status and gets no payload.
     */
    @POST(PATH_ORDER_CONSUME)
    Single<BaseResponse> consumeOrder(@Body RequestBody jsonObjStr);

    @POST(PATH_EXCHANGE_CODE)
    Single<BaseResponse> exchangeCode(@Body RequestBody jsonObjStr);

    @POST(PATH_BURIED_POINT)
    Single<BaseResponse> reportBuriedPoint(@Body RequestBody body);

    @POST(PATH_TEMPLATE_RIGHTS_QUERY)
    Single<ModelResp> queryTemplateRights(@Body RequestBody body);

    /**
     * Template rights are queried and consumed through two paths, each with its own response
     * model.
     */
    @POST(PATH_TEMPLATE_RIGHTS_CONSUME)
    Single<ModelConsumeResp> consumeTemplateRights(@Body RequestBody body);

    /**
     * The notice endpoints set and read subscription notice preferences, returning
     * `VipNoticeSetResp` and `VipNoticeGetResp` respectively.
     */
    @POST(PATH_ACCEPT_NOTICE_EXTEND)
    Single<VipNoticeSetResp> acceptVipNotice(@Body RequestBody body);

    @POST(PATH_QUERY_NOTICE_EXTEND)
    Single<VipNoticeGetResp> queryVipNotice(@Body RequestBody body);

}
