/*
 * Hands out cached Retrofit service proxies that share one lazily built Retrofit instance. With
 * debug set, it points at the staging URL and logs bodies; otherwise it points at the live URL.
 * When the flag changes, setDebug drops the instance and all cached proxies, so the next
 * getService rebuilds against the other server.
 */
package video.tags.catalog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * 用法：
 * 1.通过ApiClient.getService(class)获得一个API实例，再调用
 * 2.通过setDebug方法切换服务器地址
 */
public class ApiClient {
    private static final String QA_BASE_URL = "https://staging.service.example";
    private static final String PROD_BASE_URL = "https://live.service.example";

    private static volatile Retrofit retrofit;
    private static Map<Class<?>, Object> serviceCache = new HashMap<>();
    private static boolean debug = false;

    private static Retrofit buildRetrofit() {
        // Double-checked locking: the volatile field lets readers outside the lock see only a
        // fully built instance.
        if (retrofit == null) {
            synchronized (ApiClient.class) {
                if (retrofit == null) {
                    Retrofit.Builder builder = new Retrofit.Builder();
                    if (debug) {
                        OkHttpClient.Builder okhttpClientBuilder = new OkHttpClient.Builder();
                        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
                        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                        okhttpClientBuilder.addInterceptor(httpLoggingInterceptor);
                        builder.client(okhttpClientBuilder.build());
                    }
                    // debug is read each time the instance is built. It picks the staging or the
                    // live base URL.
                    retrofit = builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                            .baseUrl(debug ? QA_BASE_URL : PROD_BASE_URL)
                            .build();
                }
            }
        }
        return retrofit;
    }

    /**
     * Static synchronized, so it holds the same ApiClient.class lock as buildRetrofit. Each
     * interface class is created once and reused until setDebug changes the flag.
     */
    public static synchronized <T> T getService(Class<T> clazz) {
        if (serviceCache.get(clazz) == null) {
            serviceCache.put(clazz, buildRetrofit().create(clazz));
        }
        //noinspection unchecked
        return (T) serviceCache.get(clazz);
    }

    public static void setDebug(boolean bDebug) {
        // Setting the same value again keeps the current instance and proxies.
        if (debug != bDebug) {
            serviceCache.clear();
            retrofit = null;
        }
        debug = bDebug;
    }
}
