/*
 * Reports the steps of the subscription purchase flow as key-value analytics events. Each method
 * fills a string map and sends it through the user behaviour service, with the application context
 * and a fixed event name. Page events carry the caller's from value and platform google. Pop-up
 * click and result events hard-code from as encore_pop and add no platform. Methods that take a
 * SkuDetails send nothing when it is null.
 */
package c.v.a.analytics;

import app.core.base.context.AppContext;
import app.apkinfo.Analytics;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;

import java.util.HashMap;

public class SubscribeTracker {

    /**
     * 购买流程中有如下统计信息：
     *  1. 进入订阅弹窗
     *      from: 弹窗的来源
     */
    public static void trackPopEnter(String from){
        HashMap<String, String> items = new HashMap<>();
        // Unlike the page events, this one adds no platform key.
        items.put("from", from);
        Analytics.getUserBehaviorService().onKVEvent(AppContext.getContext(), "Subscribe_Pop_Enter", items);
    }

    /**
     * 购买流程中有如下统计信息：
     *  1. 进入订阅页面
     *      from: 订阅页面的来源。
     */
    public static void trackEnter(String from){
        HashMap<String, String> items = new HashMap<>();
        items.put("from", from);
        items.put("platform", "google");
        Analytics.getUserBehaviorService().onKVEvent(AppContext.getContext(), "Subscribe_Enter", items);
    }


    /**
     * 购买流程中有如下统计信息：
     *  1. 号召订阅按钮来自订阅页
     *      id: 商品ID
     *      from: 订阅页面的来源。
     */
    public static void trackPurchaseClick(SkuDetails skuDetails, String from){
        if (skuDetails == null) {
            return;
        }
        HashMap<String, String> items = new HashMap<>();
        // The product id sent is the SKU string from the billing details.
        items.put("id", skuDetails.getSku());
        items.put("from", from);
        items.put("button", "subscribe");
        items.put("platform", "google");

        Analytics.getUserBehaviorService().onKVEvent(AppContext.getContext(), "Subscribe_Purchase_Click", items);
    }

    /**
     * 购买流程中有如下统计信息：
     *  1. 点击订阅弹窗
     *      id: 商品ID
     *      from: 弹窗的来源。
     */
    public static void trackPopPurchaseClick(SkuDetails skuDetails, boolean okToSubscribe){
        if (skuDetails == null) {
            return;
        }
        HashMap<String, String> items = new HashMap<>();
        // There is no caller-side origin here: from is always encore_pop for this event.
        items.put("from", "encore_pop");
        items.put("id", skuDetails.getSku());
        // The flag picks the button value: true reports subscribe, false reports close.
        items.put("button",  okToSubscribe ? "subscribe" : "close");
        Analytics.getUserBehaviorService().onKVEvent(AppContext.getContext(), "Subscribe_Pop_Purchase_Click", items);
    }

    /**
     * 购买流程中有如下统计信息：
     *  1. 购买操作完成
     *      id: 商品ID
     *      status: 购买结果，取值  success / fail
     *      errorcode: 错误码
     *      from: 购买行为来源，取值 encore_pop
     */
    public static void trackPopPurchaseResult(SkuDetails skuDetails, int resultCode){
        if (skuDetails == null) {
            return;
        }
        HashMap items = new HashMap();
        items.put("id", skuDetails.getSku());
        // Only BillingResponseCode.OK counts as success; every other code, user cancellation
        // included, is reported as fail.
        items.put("status",  (resultCode == BillingClient.BillingResponseCode.OK) ? "success" : "fail");
        // The raw response code is also sent as a decimal string, so OK appears as "0".
        items.put("errorcode", "" + resultCode);
        items.put("from", "encore_pop");

        Analytics.getUserBehaviorService().onKVEvent(AppContext.getContext(), "Subscribe_Pop_Purchase_Result", items);
    }

    /**
     * 购买流程中有如下统计信息：
     *  1. 购买操作完成
     *      id: 商品ID
     *      status: 购买结果，取值  success / fail
     *      errorcode: 错误码
     *      from: 订阅页面的来源。
     */
    public static void trackPurchaseResult(SkuDetails skuDetails, int resultCode, String from){
        if (skuDetails == null) {
            return;
        }
        HashMap items = new HashMap();
        items.put("id", skuDetails.getSku());
        items.put("platform", "google");
        items.put("status",  (resultCode == BillingClient.BillingResponseCode.OK) ? "success" : "fail");
        items.put("errorcode", "" + resultCode);
        items.put("from", from);

        Analytics.getUserBehaviorService().onKVEvent(AppContext.getContext(), "Subscribe_Purchase_Result", items);
    }
}
