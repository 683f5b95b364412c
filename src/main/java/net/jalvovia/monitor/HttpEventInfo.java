/*
 * Mutable record of one HTTP call's monitoring data that HttpEventReporter reads to build event
 * properties. Request identity comes from fillFromResponse, while timings, sizes and errors are
 * set field by field. The helper methods treat missing or negative timings as not measured.
 */
package net.jalvovia.monitor;

import com.dordeno.mobile.platform.monitor.HttpEventStep;

public class HttpEventInfo {
    public String protocol;
    public String proxy;//VPN proxy 过程 无ip
    public String inetSocketAddress;//ip
    public String domain;
    public String traceId;
    public String methodName;
    /**
     * Starts at begin. Its client status code stands in whenever statusCode is null or zero.
     */
    public HttpEventStep step = HttpEventStep.begin;
    public String method;
    public String url;
    public String param;

    public int errorCode;//请求阶段发生错误
    public Integer statusCode;//收到返回时的状态码
    public String remoteAddress;
    public long costMillis;//总耗时
    public long responseBytes;//返回length
    public long requestBytes;//请求length
    public String errorMessage;//错误信息
    public Long connectCostMillis;
    public Long dnsCostMillis;

    public long responseCostMillis;//返回时间 （返回 reasponseHeader-responseBoyd）
    public String networkType;
    public String appVersion;

    /**
     * Zero counts as a measured timing; null or a negative value counts as absent.
     */
    public boolean hasConnectCost() {
        return (connectCostMillis != null && connectCostMillis >= 0);
    }

    public boolean hasDnsCost() {
        return (dnsCostMillis != null && dnsCostMillis >= 0);
    }

    public String getStatusCodeString() {
        // For example, statusCode 200 gives "200", and null or 0 gives the step's client status
        // code as text.
        return String.valueOf(statusCode == null || statusCode == 0 ? step.getClientStatusCode() : statusCode);
    }

    /**
     * True only when both DNS and connect timings were recorded. The reporter sends this as
     * "isFirst".
     */
    public boolean hasFullTiming() {
        return hasDnsCost() && hasConnectCost();
    }

    /**
     * remoteAddress gets OkHttp's redacted form of the URL, while url keeps the full string.
     */
    public void fillFromResponse(okhttp3.Call response) {
        remoteAddress = response.request().url().redact();
        domain = response.request().url().host();
        method = response.request().method();
        methodName = response.request().url().encodedPath();
        url = response.request().url().toString();
    }
}
