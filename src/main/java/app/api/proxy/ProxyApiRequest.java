/*
 * Sends a request whose base URL comes from ApiClient's configuration for the given path, and
 * returns the response body as a String Observable on the io scheduler. GET builds its query map
 * from the JSON with QueryParams. POST turns the JSON into a request body with RequestSigner.
 */
package app.api.proxy;

import android.text.TextUtils;

import app.http.ApiClient;
import app.http.QueryParams;
import app.http.RequestSigner;

import com.dordeno.mobile.platform.api.MethodType;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * api 代理请求
 */

public class ProxyApiRequest {

    /**
     * JSON 的形式 发起
     */
    public static Observable<String> requestJson(MethodType method, String relativeUrl, JSONObject signParamsByJson) {
        if (TextUtils.isEmpty(relativeUrl)) {
            throw new NullPointerException("ProxyApiProxy parameter Null,method = " + method + ", relativeUrl = " + relativeUrl);
        }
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
                return service.getQuery(fullUrl, queryParams).subscribeOn(io.reactivex.schedulers.Schedulers.io());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (method == MethodType.POST) {
            try {
                // Unlike the GET branch, POST keys both the service lookup and the body builder by
                // the full URL.
                ProxyApiService service = ApiClient.createService(ProxyApiService.class, fullUrl, false);
                RequestBody signParam = RequestSigner.buildBody(fullUrl, signParamsByJson);
                return service.postBody(fullUrl, signParam).subscribeOn(io.reactivex.schedulers.Schedulers.io());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached for any other method, and also after a JSONException above, which is printed and
        // then reported with this same message.
        return Observable.error(new Throwable("MethodType wrong"));
    }
}
