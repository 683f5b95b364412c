/*
 * Flattens an HttpEventInfo into a string map and hands it to the listener under one of two event
 * names. Optional fields are added only when non-empty, or positive for numbers. Method, URL,
 * Param, isFirst, StatusCode, ErrorCode and MethodName are always put, and some of these values
 * may be null. Nothing is built or sent when the listener is null.
 */
package net.jalvovia.monitor;

import android.text.TextUtils;

import java.util.HashMap;

public class HttpEventReporter {

    public static final String EVENT_NAME = "DEV_Event_API_Analysis";
    public static final String EVENT_NAME_OVER_60 = "DEV_Event_API_Analysis_Over_60";


    /**
     * info must be non-null once the listener is non-null, because it is read without a check.
     */
    public static void report(EventListener listener, HttpEventInfo info) {
        if (listener == null) {
            return;
        }
        final HashMap<String, String> prop = new HashMap<>();
        if (!TextUtils.isEmpty(info.protocol)) {
            prop.put("protocol", info.protocol);
        }
        if (!TextUtils.isEmpty(info.domain)) {
            prop.put("domain", info.domain);
        }
        if (!TextUtils.isEmpty(info.inetSocketAddress)) {
            prop.put("inetSocketAddress", info.inetSocketAddress);
        }
        if (!TextUtils.isEmpty(info.proxy)) {
            prop.put("proxy", info.proxy);
        }

        // These are put unchecked, so null values can land in the map; HashMap accepts them.
        prop.put("Method", info.method);
        prop.put("URL", info.url);
        prop.put("Param", info.param);
        // Zero byte counts are left out rather than sent as "0".
        if (info.requestBytes > 0) {
            prop.put("requestByte", String.valueOf(info.requestBytes));
        }
        if (info.responseBytes > 0) {
            prop.put("responseByte", String.valueOf(info.responseBytes));

        }
        prop.put("isFirst", String.valueOf(info.hasFullTiming()));
        prop.put("StatusCode", info.getStatusCodeString());
        prop.put("ErrorCode", String.valueOf(info.errorCode));

        if (info.costMillis > 0) {
            prop.put("CostMills", String.valueOf(info.costMillis));
        }
        if (info.hasDnsCost()) {
            prop.put("dnsCostMills", String.valueOf(info.dnsCostMillis));
        }
        if (info.hasConnectCost()) {
            prop.put("connectCostMills", String.valueOf(info.connectCostMillis));
        }
        if (info.responseCostMillis > 0) {
            prop.put("responseCostMills", String.valueOf(info.responseCostMillis));
        }

        prop.put("MethodName", info.methodName);
        // For example, methodName "/api/user" with errorCode 5 gives "/api/user_5".
        if (info.errorCode != 0) {
            prop.put("MethodName_ErrorCode", info.methodName + "_" + info.errorCode);
        }

        if (!TextUtils.isEmpty(info.traceId)) {
            // The key reuses the header name, so the event can be matched to the header the
            // interceptor sent.
            prop.put(HttpMonitorManager.TRACE_ID_HEADER, info.traceId);
        }

        if (!TextUtils.isEmpty(info.errorMessage)) {
            prop.put("ErrorMessage", info.errorMessage);
        }
        // For example, 60000 ms goes to the over-60 event, and 59999 ms goes to the normal one.
        if (info.costMillis >= 60000) {
            listener.onEvent(EVENT_NAME_OVER_60, prop);
        } else {
            listener.onEvent(EVENT_NAME, prop);
        }
    }
}
