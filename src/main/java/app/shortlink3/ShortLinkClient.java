/*
 * Lazily builds one shared Retrofit instance and one ShortLinkApi proxy for short-link requests,
 * and keeps both in static fields after the first getService call.
 */
package app.shortlink3;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class ShortLinkClient {
    public static String baseUrl;
    public static Retrofit retrofit;
    public static ShortLinkApi service;

    /**
     * baseUrl must be set first, since Retrofit.Builder rejects a null base URL. Only the connect
     * timeout is changed from OkHttp's defaults.
     */
    private synchronized static Retrofit buildRetrofit() {
        if (null == retrofit) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(10, TimeUnit.SECONDS);
            // request bodies and query carry app_key and sign, so they are only logged in debug builds
            if (UclinkConfig.DEBUG) {
                HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
                httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                builder.addInterceptor(httpLoggingInterceptor);
            }
            retrofit = new Retrofit
                    .Builder()
                    .baseUrl(baseUrl)
                    .client(builder.build())
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * Synchronized on the class, as buildRetrofit is, so concurrent first calls create only one
     * proxy.
     */
    public static synchronized ShortLinkApi getService() {
        if (null == service)
            service = buildRetrofit().create(ShortLinkApi.class);
        return service;
    }

}
