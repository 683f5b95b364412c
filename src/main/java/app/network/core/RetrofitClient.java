/*
 * Builds and hands out four lazily created Retrofit instances, one per type constant, which differ
 * in base URL and in whether the middleground flag is set before common parameters are added. init
 * must run first, because it stores the NetRemoteConfig that every other method reads, and
 * createClient throws IllegalStateException while that config is null. Each getter uses
 * double-checked locking on the class and delegates to createClient. createClient assembles an
 * OkHttp client with logging, optional result checking, an optional debug proxy, a parameter and
 * header interceptor and a failure-logging network interceptor. The clear methods drop a built
 * instance so the next getter rebuilds it from the current config.
 */
package app.network.core;

import android.text.TextUtils;

import app.debugconfig.DebugConfig;
import app.http.ApiClient;
import app.net.callback.ThrowableCallback;
import app.net.urls.BaseUrls;
import app.network.config2.NetRemoteConfig;
import app.network.config2.RetrofitParamBuilder;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * @Description: 互动中台 HTTP 请求库
 *
 */
public class RetrofitClient {

    private static final String TAG = "CamdyRetrofitClient";

    /**
     * These constants select the base URL in getBaseUrl and the field that createClient fills;
     * only TYPE_THIRD turns the middleground flag on.
     */
    private static final int TYPE_MAIN = 0;
    private static final int TYPE_DEPRECATED = 1;
    private static final int TYPE_SECOND = 2;
    private static final int TYPE_THIRD = 3;

    public static final String USER_AGENT_HEADER = "User-Agent";
    /**
     * Applied only as the connect timeout; read and write timeouts are left to the builder
     * returned by ApiClient.
     */
    private static final int TIMEOUT_SECONDS = 10;
    /**
     * Guards the step that sets the flag and then builds the params in the request interceptor,
     * since the flag lives on the shared config.
     */
    private static final Object MIDDLEGROUND_LOCK = new Object();
    /**
     * Volatile so the unsynchronised first null check in each getter sees a fully built instance
     * published by another thread.
     */
    private static volatile Retrofit defaultClient = null;
    private static volatile Retrofit deprecatedClient = null;
    private static volatile Retrofit secondClient = null;
    private static volatile Retrofit thirdClient = null;
    /**
     * Set by init and read at request time by the interceptors, so replacing it changes parameters
     * and headers on clients already built, but not their base URLs.
     */
    private static NetRemoteConfig config = null;

    public static NetRemoteConfig getConfig() {
        return config;
    }

    /**
     * Like the host getters below, this reads straight from the config and throws
     * NullPointerException before init.
     */
    public static String getAppKey() {
        return getConfig().getAppKey();
    }

    /**
     * A mock BaseUrls in the config overrides every type; otherwise the release flag picks between
     * the release and debug URL for the type. Type values not listed fall into the default branch
     * and get the main URL.
     */
    private static String getBaseUrl(int type) {
        BaseUrls mockBaseUrl = getConfig().getMockBaseUrl();
        String baseUrl;
        if (mockBaseUrl != null) {
            switch (type) {
                default:
                    baseUrl = mockBaseUrl.baseUrl;
                    break;
                case TYPE_DEPRECATED:
                    baseUrl = mockBaseUrl.templateBaseUrl;
                    break;
                case TYPE_SECOND:
                    baseUrl = mockBaseUrl.supportBaseUrl;
                    break;
                case TYPE_THIRD:
                    baseUrl = mockBaseUrl.middleBaseUrl;
                    break;
            }
            getConfig().getLogger().e("NetRemoteConfigHelper", "getBaseUrl: return mock=> type=" + type + ", baseurl=" + baseUrl);
            return baseUrl;
        }
        String baseUrl1;
        boolean isReleaseVersion = getConfig().isReleaseVersion();
        switch (type) {
            default:
                if (isReleaseVersion) {
                    baseUrl1 = getConfig().getBaseUrlRelease();
                } else {
                    baseUrl1 = getConfig().getBaseUrlDebug();
                }
                // Only the main type has this fallback; the other types hand the configured value
                // to Retrofit as it is, even when it is empty.
                if (TextUtils.isEmpty(baseUrl1)) {
                    //兼容QA
                    baseUrl1 = isReleaseVersion ? "http://api.example" : "http://qa.example";
                }
                break;
            case TYPE_DEPRECATED:
                if (isReleaseVersion) {
                    baseUrl1 = getConfig().getTemplateUrlRelease();
                } else {
                    baseUrl1 = getConfig().getTemplateUrlDebug();
                }
                break;
            case TYPE_SECOND:
                if (isReleaseVersion) {
                    baseUrl1 = getConfig().getSupportUrlRelease();
                } else {
                    baseUrl1 = getConfig().getSupportUrlDebug();
                }
                break;
            case TYPE_THIRD:
                if (isReleaseVersion) {
                    baseUrl1 = getConfig().getReleaseMApiUrl();
                } else {
                    baseUrl1 = getConfig().getMediQaUrl();
                }
                break;
        }
        getConfig().getLogger().e("NetRemoteConfigHelper", "getBaseUrl: type=" + type + ",  isReleaseVersion=" + isReleaseVersion + ", baseurl=" + baseUrl1);
        return baseUrl1;
    }

    /**
     * Each of these four getters returns a config value under another name: channel, community
     * language, device id and language.
     */
    public static String getHost() {
        return getConfig().getChannel();
    }

    public static String getUploadHost() {
        return getConfig().getCommunityLanguage();
    }

    public static String getStaticHost() {
        return getConfig().getDeviceId();
    }

    public static String getCdnHost() {
        return getConfig().getLanguage();
    }

    /**
     * The outer check skips the lock once the client is built; the inner check stops two threads
     * that both saw null from building it twice.
     */
    public static Retrofit getThirdClient() {
        if (thirdClient == null) {
            synchronized (RetrofitClient.class) {
                if (thirdClient == null) {
                    thirdClient = createClient(TYPE_THIRD);
                }
            }
        }
        return thirdClient;
    }

    public static Retrofit getDefaultClient() {
        if (defaultClient == null) {
            synchronized (RetrofitClient.class) {
                if (defaultClient == null) {
                    defaultClient = createClient(TYPE_MAIN);
                }
            }
        }
        return defaultClient;
    }

    @Deprecated
    public static Retrofit getDeprecatedClient() {
        if (deprecatedClient == null) {
            synchronized (RetrofitClient.class) {
                if (deprecatedClient == null) {
                    deprecatedClient = createClient(TYPE_DEPRECATED);
                }
            }
        }
        return deprecatedClient;
    }

    public static Retrofit getSecondClient() {
        if (secondClient == null) {
            synchronized (RetrofitClient.class) {
                if (secondClient == null) {
                    secondClient = createClient(TYPE_SECOND);
                }
            }
        }
        return secondClient;
    }

    /**
     * Called only under the class lock by the getters; it builds the client for type and also
     * stores it in the matching field, so the getter's own assignment writes the same instance
     * again.
     */
    private static Retrofit createClient(final int type) {
        Retrofit c = null;
        NetRemoteConfig config1 = getConfig();
        if (config1 == null) {
            throw new IllegalStateException("请先调用 init 方法进行初始化！！");
        }
        final NetRemoteConfig config = getConfig();
        config.getLogger().d(TAG, "initRetrofit:" + type);
        // The device id from getStaticHost is passed to ApiClient together with the event listener
        // from the config.
        OkHttpClient.Builder bulder = ApiClient.createClientBuilder(config.getQuKVEventListener(), RetrofitClient.getStaticHost());
        bulder.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // The level is fixed when the client is built, so a later change to isLogEnable needs a
        // clear and rebuild. Because this interceptor is added first, it logs each request before
        // the later interceptors add common parameters and the user agent.
        logging.setLevel(config.isLogEnable() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        bulder.addInterceptor(logging);
        if (config.getInterceptorListener() != null) {
            bulder.addInterceptor(ResultCheckInterceptor.create(config.getInterceptorListener()));
        }
        // The proxy applies only when a non-empty host is set; the port must parse as an integer
        // or parseInt throws NumberFormatException and no client is built.
        final String proxyHost = DebugConfig.getConfig().getProxyHost();
        if (proxyHost != null && !TextUtils.isEmpty(proxyHost)) {
            String proxyPort = DebugConfig.getConfig().getProxyPort();
            bulder.proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, Integer.parseInt(proxyPort))));
        }
        Interceptor tInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                Request copy = originalRequest;

                FormBody.Builder formBuilder;
                // Setting the shared flag and building the params happen under one lock, so a
                // concurrent request on another client cannot flip the flag in between; a
                // TYPE_THIRD request sets it to true while a main request sets it to false.
                synchronized (MIDDLEGROUND_LOCK) {
                    getConfig().setMiddleground(type == TYPE_THIRD);
                    //增加公共参数
                    formBuilder = RetrofitParamBuilder
                            .getInstance()
                            .addCommonParams(getConfig(), originalRequest);
                }
                // The rebuilt request keeps the URL and headers but uses the original method with
                // the form body from the param builder as its body.
                Request.Builder addParaBuilder = chain
                        .request()
                        .newBuilder()
                        .method(copy.method(), formBuilder.build());
                // Any existing User-Agent header is removed first, so only the configured value is
                // sent.
                if (!TextUtils.isEmpty(getConfig().getUserAgent())) {
                    addParaBuilder.removeHeader(USER_AGENT_HEADER)
                            .addHeader(USER_AGENT_HEADER, getConfig().getUserAgent());
                }
                return chain.proceed(addParaBuilder.build());
            }
        };
        // A config interceptor replaces tInterceptor instead of being added next to it, so in that
        // case this client adds no common params or user agent.
        if (config.getInterceptor() != null) {
            //自定义请求header拦截器
            bulder.addInterceptor(config.getInterceptor());
        } else {
            //公共请求header拦截器
            bulder.addInterceptor(tInterceptor);
        }
        // Gson converts bodies and the RxJava2 adapter lets service methods return RxJava types;
        // the base URL is resolved once, here.
        c = new Retrofit.Builder()
                .client(bulder
                        .addNetworkInterceptor(new Interceptor() {
                            @Override
                            public Response intercept(Chain chain) throws IOException {
                                final Request request = chain.request();
                                // Failures are only logged and then rethrown, so callers still get
                                // the exception; SocketTimeoutException must be caught before
                                // IOException because it is a subclass.
                                try {
                                    return chain.proceed(request).newBuilder().build();
                                } catch (SocketTimeoutException e1) {
                                    getConfig().getLogger().d(TAG, "timeOut!!!!");
                                    getConfig().getLogger().w("okhttp", "=== NetworkInterceptor SocketTimeoutException !! ");
                                    getConfig().getLogger().w("okhttp", request.toString());
                                    getConfig().getLogger().w("okhttp", String.valueOf(e1));
                                    e1.printStackTrace();
                                    throw e1;
                                } catch (IOException e) {
                                    getConfig().getLogger().w("okhttp", "=== NetworkInterceptor IOException !! ");
                                    getConfig().getLogger().w("okhttp", request.toString());
                                    getConfig().getLogger().w("okhttp", String.valueOf(e));
                                    e.printStackTrace();
                                    throw e;
                                }
                            }
                        }).build())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .baseUrl(getBaseUrl(type)).build();
        // The main type and any type value not listed end up in defaultClient.
        if (type == TYPE_DEPRECATED) {
            deprecatedClient = c;
            return deprecatedClient;
        } else if (type == TYPE_SECOND) {
            secondClient = c;
            return secondClient;
        } else if (type == TYPE_THIRD) {
            thirdClient = c;
            return thirdClient;
        }
        defaultClient = c;
        return defaultClient;
    }

    /**
     * 初始化方法
     *
     * @param config
     */
    public static void init(NetRemoteConfig config) {
        // Existing clients are not rebuilt; call the clear methods afterwards if the base URL or
        // logging level must follow the new config.
        RetrofitClient.config = config;
        BaseService.setCallBackListener(config.getCallBackListener());
    }

    /**
     * Clearing only drops the reference; services already cached by ServiceCache were created from
     * the old instance and keep using it.
     */
    public static void clearDefaultClient() {
        defaultClient = null;
    }

    public static void clearSecondClient() {
        secondClient = null;
    }

    /**
     * Same effect as clearSecondClient.
     */
    public static void resetSecondClient() {
        secondClient = null;
    }

    public static void clearDeprecatedClient() {
        deprecatedClient = null;
    }

    public static void registerListener(ThrowableCallback listener) {
        // The listener goes to the same RetrofitParamBuilder singleton that the request
        // interceptor uses.
        RetrofitParamBuilder.getInstance().setSignListener(listener);
    }

    public static NetRemoteConfig getDefaultConfig() {
        // Returns the NetRemoteConfig singleton and does not read the field set by init.
        return NetRemoteConfig.getInstance();
    }
}
