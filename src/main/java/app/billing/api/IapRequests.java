/*
 * Sends the app's billing and VIP requests to commerce endpoints and hands every result to
 * registered listeners. Each public method builds a JSONObject, either by hand or by turning a
 * Gson serialization back into JSON, and passes it with the endpoint path to RequestSigner to get
 * a request body. It then calls the matching BillingApi method from ApiClient with that same path
 * and wraps the resulting Single in applySchedulers. That wrapper sends each success, and each
 * HttpException turned into a BaseResponse, through the static listener map before the caller sees
 * it. Failures while the request is being built are never thrown to the caller; they come back as
 * Single.error.
 */
package app.billing.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.log.Logger;
import app.http.ApiClient;
import app.http.RequestSigner;

import com.google.gson.Gson;
import com.dordeno.mobile.platform.httpcore.BaseResponse;
import com.dordeno.mobile.platform.iap.model.ChargeReq;
import com.dordeno.mobile.platform.iap.model.ChargeResp;
import com.dordeno.mobile.platform.iap.model.CoinLogQueryResp;
import com.dordeno.mobile.platform.iap.model.CoinQueryResp;
import com.dordeno.mobile.platform.iap.model.ModelConsumeResp;
import com.dordeno.mobile.platform.iap.model.ModelResp;
import com.dordeno.mobile.platform.iap.model.OrderQuery;
import com.dordeno.mobile.platform.iap.model.OrderReport;
import com.dordeno.mobile.platform.iap.model.OrderStatus;
import com.dordeno.mobile.platform.iap.model.OrderVipPerform;
import com.dordeno.mobile.platform.iap.model.PaymentReq;
import com.dordeno.mobile.platform.iap.model.SkuDetailQueryResp;
import com.dordeno.mobile.platform.iap.model.SkuDetailsQuery;
import com.dordeno.mobile.platform.iap.model.VipFuncStatusReq;
import com.dordeno.mobile.platform.iap.model.VipFuncStatusResp;
import com.dordeno.mobile.platform.iap.model.VipGoodsConfigResp;
import com.dordeno.mobile.platform.iap.model.VipGoodsReq;
import com.dordeno.mobile.platform.iap.model.VipNoticeGetReq;
import com.dordeno.mobile.platform.iap.model.VipNoticeGetResp;
import com.dordeno.mobile.platform.iap.model.VipNoticeSetReq;
import com.dordeno.mobile.platform.iap.model.VipNoticeSetResp;
import com.dordeno.mobile.platform.iap.model.VipPerformResp;
import com.dordeno.mobile.platform.iap.model.VipQueryResp;

import io.reactivex.observers.ResourceSingleObserver;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * 接口请求工具类
 */
public class IapRequests {

    /**
     * Keyed by a string the caller chooses, so one key holds at most one listener and a later
     * addListener with the same key replaces the earlier one. Null values can be stored and are
     * skipped when notifying. The capacity of 4 only sizes the map and does not limit it.
     */
    private static Map<String, ResponseListener> listeners = new HashMap<>(4);

    /**
     * 请求结果分发
     *
     * @param response 请求回应
     */
    public static void dispatchResponse(BaseResponse response) {
        // Single entry point used by applySchedulers for both successful responses and converted
        // HTTP errors.
        notifyListeners(response);
    }

    /**
     * 添加异步请求监听
     *
     * @param listener 监听
     */
    public static void addListener(String key, ResponseListener listener) {
        // Returns nothing, so a caller replacing a listener under an existing key gets no hint
        // that one was already there.
        listeners.put(key, listener);
    }

    /**
     * 移除请求监听
     *
     * @return 被移除的监听者
     */
    public static ResponseListener removeListener(String key) {
        // Returns null when no listener was registered under the key, or when a null listener was
        // stored there.
        return listeners.remove(key);
    }

    /**
     * 兑换VIP码
     *
     * @return 请求结果
     */
    public static Single<BaseResponse> exchangeVipCode(String token, String exchangeCode) {
        try {
            // With Android's org.json, putting a null value removes the key, so a null token or
            // exchange code leaves that field out of the body.
            JSONObject josn = new JSONObject();
            josn.put("token", token);
            josn.put("exchangeCode", exchangeCode);
            // The same path string goes to both createBody and getService, so both must be changed
            // together when the endpoint changes.
            okhttp3.RequestBody body = RequestSigner.createBody("/api/rest/commerce/integrate/consume/exchangeCode", josn, true);
            return applySchedulers(ApiClient.getService(BillingApi.class, "/api/rest/commerce/integrate/consume/exchangeCode").exchangeCode(body)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()));
        } catch (Exception e) {
            // JSON or body-building exceptions are logged and returned as an error Single, so
            // callers handle them in onError like network failures.
            Logger.warn("DemoHttpCore", "exchangeVipCode->e=" + e.getMessage(), e);
            return Single.error(e);
        }
    }


    /**
     * 分发请求结果（HTTP错误转换为BaseResponse）并切换线程
     *
     * @param observable 操作
     * @param <T>        参数是BaseResponse的子类
     */
    private static <T extends BaseResponse> Single<T> applySchedulers(final Single<T> observable) {
        // Single.create defers the work: the wrapped request Single is subscribed only when the
        // returned Single is subscribed, and again on each new subscription.
        return Single.create(new SingleOnSubscribe<T>() {
            @Override
            public void subscribe(final SingleEmitter<T> emitter) throws Exception {
                observable.subscribe(new ResourceSingleObserver<T>() {
                    @Override
                    public void onSuccess(T t) {
                        // Listeners run before the subscriber gets the value, so anything they
                        // change is already in place when the caller's onSuccess runs.
                        IapRequests.dispatchResponse(t);
                        emitter.onSuccess(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only HttpException is turned into a response for listeners. For example,
                        // an HTTP 500 gives resp.code 500 and resp.message set to the HTTP status
                        // message. Timeouts, I/O errors and parse errors reach the subscriber
                        // only, and listeners see nothing for them.
                        if (e instanceof HttpException) {
                            HttpException hex = (HttpException) e;
                            BaseResponse resp = new BaseResponse();
                            resp.code = hex.code();
                            resp.message = hex.message();
                            IapRequests.dispatchResponse(resp);
                        }
                        // The error still goes to the subscriber even after listeners got the
                        // converted response, so callers see both paths.
                        emitter.onError(e);
                    }
                });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * The request is written to JSON with Gson and then parsed into a JSONObject, because
     * createBody takes a JSONObject. Gson's default drops null fields, so unset ChargeReq fields
     * are left out of the body.
     */
    public static Single<ChargeResp> requestPayCharge(ChargeReq chargeReq) {
        try {
            Gson gson = new Gson();
            String content = gson.toJson(chargeReq);
            JSONObject jsonObject = new JSONObject(content);
            okhttp3.RequestBody body = RequestSigner.createBody("api/rest/commerce/integrate/app/prepay", jsonObject, true);
            return applySchedulers(ApiClient.getService(BillingApi.class, "api/rest/commerce/integrate/app/prepay").prepay(body)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()));
        } catch (Exception e) {
            Logger.warn("DemoHttpCore", "get_pay_charge->e=" + e.getMessage(), e);
            return Single.error(e);
        }
    }

    /**
     * 海外查询商品
     */
    public static Single<VipGoodsConfigResp> queryForeignGoods(VipGoodsReq req) {
        // Uses the same Gson-to-JSONObject path as requestPayCharge; the catch returns the error
        // without logging it.
        try {
            Gson gson = new Gson();
            String content = gson.toJson(req);
            JSONObject jsonObject = new JSONObject(content);
            okhttp3.RequestBody body = RequestSigner.createBody("api/rest/commerce/integrate/commodity/foreign/query", jsonObject, true);
            return applySchedulers(ApiClient.getService(BillingApi.class, "api/rest/commerce/integrate/commodity/foreign/query").queryForeignCommodities(body)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()));
        } catch (Exception e) {
            return Single.error(e);
        }
    }

    /**
     * 响应监听
     *
     * @param response 响应数据
     */
    private static void notifyListeners(BaseResponse response) {
        // Notification order follows HashMap iteration, not the order listeners were added.
        final Collection<ResponseListener> list = listeners.values();
        for (ResponseListener responseListener : list) {
            if (responseListener == null) {
                continue;
            }
            // A listener must not add or remove entries while onResponse runs, because the HashMap
            // values iterator is fail-fast and would throw ConcurrentModificationException.
            responseListener.onResponse(response);
        }
    }

    /**
     * orders
     *
     * @return response
     */
    public static Single<BaseResponse> consumeOrder(@NonNull PaymentReq paymentReq) {
        // The nested order object is built by hand from paymentReq.order. If that field is null,
        // the NullPointerException is caught below and comes back as Single.error. Null string
        // fields drop their keys, as with put elsewhere.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("payType", paymentReq.payType);
            jsonObject.put("token", paymentReq.token);
            JSONObject order = new JSONObject();
            order.put("signature", paymentReq.order.signature);
            order.put("originalJson", paymentReq.order.originalJson);
            order.put("revenue", paymentReq.order.revenue);
            order.put("currency", paymentReq.order.currency);
            order.put("extra", paymentReq.order.extra);
            jsonObject.put("order", order);
            jsonObject.put("countryCode", paymentReq.countryCode);
            jsonObject.put("msgTag", paymentReq.msgTag);
            // Because the inner Single has no observeOn, applySchedulers notifies listeners on
            // whatever thread the inner call delivers on, while the subscriber still gets the
            // result on the main thread.
            okhttp3.RequestBody body = RequestSigner.createBody("/api/rest/commerce/integrate/order/consume", jsonObject, true);
            // Only subscribeOn is chained here before applySchedulers, without observeOn.
            return applySchedulers(ApiClient.getService(BillingApi.class, "/api/rest/commerce/integrate/order/consume").consumeOrder(body)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
        } catch (Exception e) {
            return Single.error(e);
        }
    }


    /**
     * @param baseResponse Vip权益执行
     */
    public static Single<VipPerformResp> performVip(OrderVipPerform baseResponse) {
        try {
            Gson gson = new Gson();
            String content = gson.toJson(baseResponse);
            JSONObject jsonObject = new JSONObject(content);
            okhttp3.RequestBody body = null;
            // TextUtils.isEmpty is true for both null and "", so either kind of missing token goes
            // to createTokenlessBody. Only a non-empty token uses createBody with the true flag.
            if (TextUtils.isEmpty(baseResponse.token)) {
                body = RequestSigner.createTokenlessBody("/api/rest/commerce/integrate/vip/perform", jsonObject);
            } else {
                body = RequestSigner.createBody("/api/rest/commerce/integrate/vip/perform", jsonObject, true);
            }
            // This call result is passed to applySchedulers without the extra subscribeOn/observeOn chain used by
            // most requests here.
            return applySchedulers(ApiClient.getService(BillingApi.class, "/api/rest/commerce/integrate/vip/perform").performVip(body));
        } catch (Exception e) {
            return Single.error(e);
        }
    }

    /**
     * 查询订单状态
     *
     * @return response
     */
    public static Single<OrderStatus> queryOrderStatus(OrderQuery orderQuery) {
        // Same pattern as requestPayCharge: Gson serialization, a signed body, and failures logged
        // and returned as an error Single.
        try {
            Gson gson = new Gson();
            String content = gson.toJson(orderQuery);
            JSONObject jsonObject = new JSONObject(content);
            okhttp3.RequestBody body = RequestSigner.createBody("api/rest/commerce/integrate/order/query", jsonObject, true);
            return applySchedulers(ApiClient.getService(BillingApi.class, "api/rest/commerce/integrate/order/query").queryOrderStatus(body)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()));
        } catch (Exception e) {
            Logger.warn("DemoHttpCore", "query_order_status->e=" + e.getMessage(), e);
            return Single.error(e);
        }
    }

    /**
     * 获取商品详情表
     *
     * @return response
     */
    public static Single<SkuDetailQueryResp> querySkuDetails(SkuDetailsQuery skuDetailsQuery) {
        // Same Gson-to-JSONObject pattern, but for the commodity query path rather than the
        // foreign one used by queryForeignGoods.
        try {
            Gson gson = new Gson();
            String content = gson.toJson(skuDetailsQuery);
            JSONObject jsonObject = new JSONObject(content);
            okhttp3.RequestBody body = RequestSigner.createBody("api/rest/commerce/integrate/commodity/query", jsonObject, true);
            return applySchedulers(ApiClient.getService(BillingApi.class, "api/rest/commerce/integrate/commodity/query").queryCommodities(body)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()));
        } catch (Exception e) {
            Logger.warn("DemoHttpCore", "query_skuDetails_list->e=" + e.getMessage(), e);
            return Single.error(e);
        }
    }

    public static Single<CoinQueryResp> queryUserCoin(String token) {
        // Passing null makes queryUserCoinInCurrency leave currencyCode out of the body
        // completely.
        return queryUserCoinInCurrency(token, null);
    }

    public static Single<CoinQueryResp> queryUserCoinInCurrency(String token, String currencyCode) {
        try {
            JSONObject josn = new JSONObject();
            // The explicit check makes the choice to leave out the key visible here; put would
            // also drop a null value.
            if (currencyCode != null) {
                josn.put("currencyCode", currencyCode);
            }
            josn.put("token", token);
            okhttp3.RequestBody body = RequestSigner.createBody("api/rest/commerce/integrate/virtual/account/query", josn, true);
            return applySchedulers(ApiClient.getService(BillingApi.class, "api/rest/commerce/integrate/virtual/account/query").queryVirtualAccount(body)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()));
        } catch (Exception e) {
            Logger.warn("DemoHttpCore", "query_user_coin->e=" + e.getMessage(), e);
            return Single.error(e);
        }
    }

    /**
     * The four fields are sent as given; this method checks neither pageNum nor pageSize for
     * range.
     */
    public static Single<CoinLogQueryResp> queryCoinLog(String token, int businessType, int pageNum, int pageSize) {
        try {
            JSONObject josn = new JSONObject();
            josn.put("token", token);
            josn.put("businessType", businessType);
            josn.put("pageNum", pageNum);
            josn.put("pageSize", pageSize);
            okhttp3.RequestBody body = RequestSigner.createBody("api/rest/commerce/integrate/virtual/log/query", josn, true);
            return applySchedulers(ApiClient.getService(BillingApi.class, "api/rest/commerce/integrate/virtual/log/query").queryVirtualLog(body)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()));
        } catch (Exception e) {
            Logger.warn("DemoHttpCore", "query_user_coin->e=" + e.getMessage(), e);
            return Single.error(e);
        }
    }

    public static Single<ModelResp> queryTemplateRights(String token, String linkKey) {
        try {
            JSONObject jsonObject = new JSONObject();
            // linkKey is optional; when it is null the request carries only the token.
            if (linkKey != null) {
                jsonObject.put("linkKey", linkKey);
            }
            jsonObject.put("token", token);
            okhttp3.RequestBody body = RequestSigner.createBody("/api/rest/commerce/integrate/template/rights/query", jsonObject, true);
            // Like consumeOrder, there is no observeOn before applySchedulers, so listener
            // dispatch is not forced onto the main thread.
            return applySchedulers(ApiClient.getService(BillingApi.class, "/api/rest/commerce/integrate/template/rights/query").queryTemplateRights(body)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
        } catch (Exception e) {
            Logger.warn("DemoHttpCore", "query_user_coin->e=" + e.getMessage(), e);
            return Single.error(e);
        }
    }

    public static Single<ModelConsumeResp> consumeTemplateRights(String token, String linkKey, Integer num, String consumeId) {
        try {
            JSONObject josn = new JSONObject();
            josn.put("token", token);
            // linkKey is put without a check, but a null value still drops the key. num and
            // consumeId are added only when not null, so a null num sends no count field at all.
            josn.put("linkKey", linkKey);
            if (num != null) {
                josn.put("num", num);
            }
            if (consumeId != null) {
                josn.put("consumeId", consumeId);
            }
            okhttp3.RequestBody body = RequestSigner.createBody("/api/rest/commerce/integrate/template/rights/consume", josn, true);
            return applySchedulers(ApiClient.getService(BillingApi.class, "/api/rest/commerce/integrate/template/rights/consume").consumeTemplateRights(body)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
        } catch (Exception e) {
            Logger.warn("DemoHttpCore", "query_user_coin->e=" + e.getMessage(), e);
            return Single.error(e);
        }
    }

    /**
     * Sends only the token; a null token means the body has no token field.
     */
    public static Single<VipQueryResp> queryUserVip(String token) {
        try {
            JSONObject josn = new JSONObject();
            josn.put("token", token);
            okhttp3.RequestBody body = RequestSigner.createBody("api/rest/commerce/integrate/vip/query", josn, true);
            return applySchedulers(ApiClient.getService(BillingApi.class, "api/rest/commerce/integrate/vip/query").queryVip(body)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()));
        } catch (Exception e) {
            Logger.warn("DemoHttpCore", "query_user_vip->e=" + e.getMessage(), e);
            return Single.error(e);
        }
    }

    /**
     * Serializes the whole VipFuncStatusReq with Gson, so the request model decides which fields
     * are sent.
     */
    public static Single<VipFuncStatusResp> queryVipFunctionStatus(VipFuncStatusReq req) {
        try {
            Gson gson = new Gson();
            String content = gson.toJson(req);
            JSONObject jsonObject = new JSONObject(content);
            okhttp3.RequestBody body = RequestSigner.createBody("api/rest/commerce/integrate/vip/function/query", jsonObject, true);
            return applySchedulers(ApiClient.getService(BillingApi.class, "api/rest/commerce/integrate/vip/function/query").queryVipFunctionStatus(body)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()));
        } catch (Exception e) {
            Logger.warn("DemoHttpCore", "query_vip_func_status->e=" + e.getMessage(), e);
            return Single.error(e);
        }
    }

    public static Single<BaseResponse> reportOrder(OrderReport orderReport) {
        try {
            Gson gson = new Gson();
            String content = gson.toJson(orderReport);
            JSONObject jsonObject = new JSONObject(content);
            okhttp3.RequestBody body = RequestSigner.createBody("api/rest/commerce/integrate/googleOrder/buriedPoint", jsonObject, true);
            // No thread operators are chained on the inner Single, so the only thread switching
            // comes from the subscribeOn and observeOn inside applySchedulers.
            return applySchedulers(ApiClient.getService(BillingApi.class, "api/rest/commerce/integrate/googleOrder/buriedPoint").reportBuriedPoint(body));
        } catch (Exception e) {
            Logger.warn("DemoHttpCore", "order_report->e=" + e.getMessage(), e);
            return Single.error(e);
        }
    }

    /**
     * Sends to the accept/notice/extend path, which is paired with getVipNotice's
     * query/notice/extend path. Both build the body from their request model through Gson.
     */
    public static Single<VipNoticeSetResp> setVipNotice(VipNoticeSetReq req) {
        try {
            Gson gson = new Gson();
            String content = gson.toJson(req);
            JSONObject jsonObject = new JSONObject(content);
            okhttp3.RequestBody body = RequestSigner.createBody("/api/rest/commerce/integrate/subscribe/accept/notice/extend", jsonObject, true);
            return applySchedulers(ApiClient.getService(BillingApi.class, "/api/rest/commerce/integrate/subscribe/accept/notice/extend").acceptVipNotice(body)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()));
        } catch (Exception e) {
            Logger.warn("DemoHttpCore", "setVipNotice->e=" + e.getMessage(), e);
            return Single.error(e);
        }
    }

    /**
     * Reads the notice setting written by setVipNotice and uses the same Gson-to-JSON body
     * pattern.
     */
    public static Single<VipNoticeGetResp> getVipNotice(VipNoticeGetReq req) {
        try {
            Gson gson = new Gson();
            String content = gson.toJson(req);
            JSONObject jsonObject = new JSONObject(content);
            okhttp3.RequestBody body = RequestSigner.createBody("/api/rest/commerce/integrate/subscribe/query/notice/extend", jsonObject, true);
            return applySchedulers(ApiClient.getService(BillingApi.class, "/api/rest/commerce/integrate/subscribe/query/notice/extend").queryVipNotice(body)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()));
        } catch (Exception e) {
            Logger.warn("DemoHttpCore", "setVipNotice->e=" + e.getMessage(), e);
            return Single.error(e);
        }
    }
}
