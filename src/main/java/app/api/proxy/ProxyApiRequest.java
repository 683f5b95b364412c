package app.api.proxy;

import android.text.TextUtils;

import app.mobile.platform.service.http.ApiClient;
import app.mobile.platform.service.http.QueryParams;
import app.mobile.platform.service.http.RequestSigner;

import com.dordeno.mobile.platform.api.MethodType;

import g.c.z;

import java.util.Map;

import m.c0;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * api 代理请求
 */

public class ProxyApiRequest {

    /**
     * JSON 的形式 发起
     */
    public static z<String> requestJson(MethodType method, String relativeUrl, JSONObject signParamsByJson) {
        if (TextUtils.isEmpty(relativeUrl)) {
            throw new NullPointerException("ProxyApiProxy parameter Null,method = " + method + ", relativeUrl = " + relativeUrl);
        }
        // The path is resolved against the base url configured for it. A slash is added when
        // missing, so "v1" plus "api/x" becomes "v1/api/x".
        String baseUrl = ApiClient.getInstance().getConfig(relativeUrl).getRoute().getBaseUrl();
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        String fullUrl = baseUrl + relativeUrl;
        if (method == MethodType.GET) {
            try {
                // GET 的服务和参数用相对路径，请求用完整路径
                ProxyApiService service = ApiClient.createService(ProxyApiService.class, relativeUrl, false);
                Map<String, Object> queryParams = QueryParams.build(relativeUrl, signParamsByJson);
                return service.getQuery(fullUrl, queryParams).G5(g.c.c1.b_2.d());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (method == MethodType.POST) {
            try {
                // Unlike GET, POST creates the service and signs the body with the full url.
                ProxyApiService service = ApiClient.createService(ProxyApiService.class, fullUrl, false);
                c0 signParam = RequestSigner.buildBody(fullUrl, signParamsByJson);
                return service.postBody(fullUrl, signParam).G5(g.c.c1.b_2.d());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return z.c2(new Throwable("MethodType wrong"));
    }
}
