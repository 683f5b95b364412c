/*
 * Sends ad-hoc HTTP calls through Retrofit and returns each response body as a String Observable
 * subscribed on the RxJava io scheduler. Both public methods reject an empty path, build a new
 * Retrofit and OkHttpClient for the call through buildRetrofit, and create a ProxyApiService from
 * it. The path is passed as a @Url, so Retrofit resolves it against the fixed base URL.
 * requestByMethod sends either a query-map GET or a form-encoded POST, and postJson sends a JSON
 * body by POST.
 */
package app.api.proxy;

import android.text.TextUtils;

import app.network.hybrid.StringConverterFactory;

import com.dordeno.mobile.platform.api.MethodType;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 用于代理请求
 */
public class ApiProxy {

    /**
     * The url argument does not change the result, because every instance gets the same base URL;
     * isXml only picks the converter, Gson when true and the String converter when false, and both
     * callers here pass false.
     */
    private static Retrofit buildRetrofit(String url, boolean isXml) {
        retrofit2.Retrofit.Builder builder = new retrofit2.Retrofit.Builder();
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        // Forwards a rebuilt copy of each request that keeps the original method and body.
        client.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                return chain.proceed(
                        chain.request()
                                .newBuilder()
                                .method(request.method(), request.body())
                                .build()
                );
            }
        });
        builder.client(client.build());
        if (isXml) {
            builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        } else {
            builder.addConverterFactory(new StringConverterFactory()).addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        }
        builder.baseUrl("https://api.sample.example/");
        return builder.build();
    }


    /**
     * 普通请求
     *
     * @param method      GET POST
     */
    public static io.reactivex.Observable<String> requestByMethod(MethodType method, String relativeUrl, Map<String, String> param) {

        // An empty or null path throws here, synchronously, instead of reaching the caller as an
        // Observable error.
        if (TextUtils.isEmpty(relativeUrl)) {
            throw new NullPointerException("ProxyApiProxy parameter Null,method = " + method + ", relativeUrl = " + relativeUrl);
        }
        ProxyApiService proxyApiService = buildRetrofit(relativeUrl, false).create(ProxyApiService.class);

        if (method == MethodType.GET) {
            // Copies the entries into an Object-valued map to match getQuery's parameter type; a
            // null map becomes empty, so the GET is sent with no query string.
            Map<String, Object> params = (param == null ? new HashMap<String, Object>() : new HashMap<String, Object>(param));
            return proxyApiService.getQuery(relativeUrl, params).subscribeOn(io.reactivex.schedulers.Schedulers.io());
        } else if (method == MethodType.POST) {
            FormBody.Builder formBuild = new FormBody.Builder();
            if (param != null) {
                // An exception while adding pairs is only printed, and the POST is still sent with
                // whatever pairs were added before it.
                try {
                    for (Map.Entry<String, String> entry : param.entrySet()) {
                        formBuild.add(entry.getKey(), entry.getValue());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return proxyApiService.postBody(relativeUrl, formBuild.build()).subscribeOn(io.reactivex.schedulers.Schedulers.io());
        }
        // Any method other than GET or POST returns an erroring Observable rather than throwing.
        return io.reactivex.Observable.error(new Throwable("MethodType wrong"));
    }

    /**
     * post JSON 的方式
     */
    public static io.reactivex.Observable<String> postJson(String relativeUrl, JSONObject params) {
        if (TextUtils.isEmpty(relativeUrl)) {
            throw new NullPointerException("ProxyApiProxy parameter Null,params = " + params + ", relativeUrl = " + relativeUrl);
        }
        ProxyApiService proxyApiService = buildRetrofit(relativeUrl, false).create(ProxyApiService.class);
        // A null params throws NullPointerException at toString; the body is sent with media type
        // application/json.
        RequestBody signParam = RequestBody.create(MediaType.parse("application/json"), params.toString());
        return proxyApiService.postBody(relativeUrl, signParam).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }
}
