package app.api.proxy;

import android.text.TextUtils;

import app.network.hybrid.StringConverterFactory;

import com.dordeno.mobile.platform.api.MethodType;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import m.b0;
import m.c0;
import m.d0;
import m.s;
import m.w;
import m.x;
import m.z;

import org.json.JSONObject;

import q.m_2;
import q.p.a.g_2;

/**
 * 用于代理请求
 */
public class ApiProxy {

    /**
     * Builds a new instance on every call. The base address is fixed, and isXml only decides which
     * converter is registered.
     */
    private static m_2 buildRetrofit(String url, boolean isXml) {
        q.m_2.b_2 builder = new q.m_2.b_2();
        z.b_2 client = new z.b_2();
        client.a(new w() {
            @Override
            public d0 intercept(a_2 chain) throws IOException {
                b0 request = chain.a();
                return chain.d(
                        chain.a()
                                .h()
                                .j(request.g(), request.a())
                                .b()
                );
            }
        });
        builder.i(client.d());
        if (isXml) {
            builder.b(q.q.a.a_2.f()).a(g_2.d());
        } else {
            builder.b(new StringConverterFactory()).a(g_2.d());
        }
        builder.c("https://api.sample.example/");
        return builder.e();
    }


    /**
     * 普通请求
     *
     * @param method      GET POST
     */
    public static g.c.z<String> requestByMethod(MethodType method, String relativeUrl, Map<String, String> param) {

        // An empty or null path fails at once with NullPointerException, before any request is
        // built.
        if (TextUtils.isEmpty(relativeUrl)) {
            throw new NullPointerException("ProxyApiProxy parameter Null,method = " + method + ", relativeUrl = " + relativeUrl);
        }
        ProxyApiService proxyApiService = buildRetrofit(relativeUrl, false).g(ProxyApiService.class);

        if (method == MethodType.GET) {
            // The values are copied into a new map, so a null param sends no query values and the
            // caller's map is not passed on.
            Map<String, Object> params = (param == null ? new HashMap<String, Object>() : new HashMap<String, Object>(param));
            return proxyApiService.getQuery(relativeUrl, params).G5(g.c.c1.b_2.d());
        } else if (method == MethodType.POST) {
            s.a_2 formBuild = new s.a_2();
            // A null param posts an empty form. If the loop fails partway, the failure is only
            // logged and the form built so far is still sent.
            if (param != null) {
                try {
                    for (Map.Entry<String, String> entry : param.entrySet()) {
                        formBuild.a(entry.getKey(), entry.getValue());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return proxyApiService.postBody(relativeUrl, formBuild.c()).G5(g.c.c1.b_2.d());
        }
        // Any method other than GET or POST ends here with "MethodType wrong".
        return g.c.z.c2(new Throwable("MethodType wrong"));
    }

    /**
     * post JSON 的方式
     */
    public static g.c.z<String> postJson(String relativeUrl, JSONObject params) {
        // params must not be null, because its toString() is sent unchanged as the JSON body.
        if (TextUtils.isEmpty(relativeUrl)) {
            throw new NullPointerException("ProxyApiProxy parameter Null,params = " + params + ", relativeUrl = " + relativeUrl);
        }
        ProxyApiService proxyApiService = buildRetrofit(relativeUrl, false).g(ProxyApiService.class);
        c0 signParam = c0.create(x.d("application/json"), params.toString());
        return proxyApiService.postBody(relativeUrl, signParam).G5(g.c.c1.b_2.d());
    }
}
