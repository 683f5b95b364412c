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

import g.c.i0;

import m.c0;

import q.r.a_2;
import q.r.o_2;

public interface BillingApi {

    String PATH_PREPAY = "api/rest/commerce/integrate/app/prepay"; // 购买货品接口

    String PATH_COMMODITY_QUERY = "api/rest/commerce/integrate/commodity/query";//国内经营
    String PATH_FOREIGN_COMMODITY_QUERY = "api/rest/commerce/integrate/commodity/foreign/query";//海外经营

    String PATH_ORDER_QUERY = "api/rest/commerce/integrate/order/query";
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
    @o_2(PATH_PREPAY)
    i0<ChargeResp> prepay(@a_2 c0 jsonObjStr);

    @o_2(PATH_COMMODITY_QUERY)
    i0<SkuDetailQueryResp> queryCommodities(@a_2 c0 jsonObjStr);

    @o_2(PATH_FOREIGN_COMMODITY_QUERY)
    i0<VipGoodsConfigResp> queryForeignCommodities(@a_2 c0 jsonObjStr);

    @o_2(PATH_ORDER_QUERY)
    i0<OrderStatus> queryOrderStatus(@a_2 c0 jsonObjStr);


    //subscribe
    @o_2(PATH_VIP_QUERY)
    i0<VipQueryResp> queryVip(@a_2 c0 jsonObjStr);

    @o_2(PATH_VIP_PERFORM)
    i0<VipPerformResp> performVip(@a_2 c0 jsonObjStr);

    @o_2(PATH_VIP_FUNCTION_QUERY)
    i0<VipFuncStatusResp> queryVipFunctionStatus(@a_2 c0 jsonObjStr);

    @o_2(PATH_VIRTUAL_ACCOUNT_QUERY)
    i0<CoinQueryResp> queryVirtualAccount(@a_2 c0 jsonObjStr);

    @o_2(PATH_VIRTUAL_LOG_QUERY)
    i0<CoinLogQueryResp> queryVirtualLog(@a_2 c0 jsonObjStr);

    @o_2(PATH_ORDER_CONSUME)
    i0<BaseResponse> consumeOrder(@a_2 c0 jsonObjStr);

    @o_2(PATH_EXCHANGE_CODE)
    i0<BaseResponse> exchangeCode(@a_2 c0 jsonObjStr);

    @o_2(PATH_BURIED_POINT)
    i0<BaseResponse> reportBuriedPoint(@a_2 c0 body);

    @o_2(PATH_TEMPLATE_RIGHTS_QUERY)
    i0<ModelResp> queryTemplateRights(@a_2 c0 body);

    @o_2(PATH_TEMPLATE_RIGHTS_CONSUME)
    i0<ModelConsumeResp> consumeTemplateRights(@a_2 c0 body);

    @o_2(PATH_ACCEPT_NOTICE_EXTEND)
    i0<VipNoticeSetResp> acceptVipNotice(@a_2 c0 body);

    @o_2(PATH_QUERY_NOTICE_EXTEND)
    i0<VipNoticeGetResp> queryVipNotice(@a_2 c0 body);

}
