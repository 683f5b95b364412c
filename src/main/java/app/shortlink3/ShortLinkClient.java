package app.shortlink3;

import java.util.concurrent.TimeUnit;

import m.z;

import okhttp3.logging.HttpLoggingInterceptor;

import q.m_2;

public class ShortLinkClient {
    /**
     * Must be set by SLinkManager.init before the first getService call. Once built, the instance
     * keeps the first value, and later changes are ignored.
     */
    public static String baseUrl;
    public static m_2 retrofit;
    public static ShortLinkApi service;

    private synchronized static m_2 buildRetrofit() {
        if (null == retrofit) {
            z.b_2 builder = new z.b_2();
            builder.i(10, TimeUnit.SECONDS);
            // request bodies and query carry app_key and sign, so they are only logged in debug builds
            if (UclinkConfig.DEBUG) {
                HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
                httpLoggingInterceptor.d(HttpLoggingInterceptor.Level.BODY);
                builder.a(httpLoggingInterceptor);
            }
            retrofit = new m_2
                    .b_2()
                    .c(baseUrl)
                    .i(builder.d())
                    .b(q.q.a.a_2.f())
                    .e();
        }
        return retrofit;
    }

    /**
     * Synchronized so that concurrent first calls create only one service.
     */
    public static synchronized ShortLinkApi getService() {
        if (null == service)
            service = buildRetrofit().g(ShortLinkApi.class);
        return service;
    }

}
