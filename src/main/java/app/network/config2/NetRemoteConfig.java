/*
 * Holds the process-wide network settings in a singleton created lazily: release and debug base
 * URLs, template and support URLs, identity values (device, user, token, app key, product id),
 * language, flags and callbacks. Most setters return this so calls can be chained.
 * RetrofitParamBuilder reads these values for every request and writes back a device id or token
 * that it loads from preferences. The release flag chooses between the release and debug URLs, and
 * a non-null mock BaseUrls overrides both.
 */
package app.network.config2;

import android.content.Context;
import android.util.Base64;

import app.net.callback.HeaderProvider;
import app.net.urls.BaseUrls;
import app.network.core.BaseService;
import app.network.core.LogProxy;
import app.network.core.ResultCheckInterceptor;

import net.jalvovia.monitor.EventListener;

import okhttp3.Interceptor;

/**
 * Network configuration singleton.
 */
public class NetRemoteConfig {
    
    /**
     * Tag for the log lines written through getLogger.
     */
    private static final String TAG = "NetRemoteConfigHelper";
    /**
     * Same value as qaUrl by default; splitByBaseUrl uses it only when releaseVersion is false and
     * no mock URL is set.
     */
    private String baseUrlDebug = "http://qa.backend.example";
    public static final String apiIndiaUrl = "http://api-ind.backend.example";
    public static final String mediaIndiaUrl = "http://media-ind.backend.example";
    /**
     * These three constants are plain aliases, all holding the same string as mediaIndiaUrl.
     */
    public static final String mediaIndiaUrl2 = mediaIndiaUrl;
    public static final String mediaIndiaUrl3 = mediaIndiaUrl;
    public static final String mediaIndiaUrl4 = mediaIndiaUrl;
    public static final String ubIndiaUrl = "http://ub-ind.backend.example";
    public static final String qaUrl = "http://qa.backend.example";
    /**
     * Default release base URL; splitByBaseUrl cuts it off request URLs to get the api path.
     */
    private String baseUrlRelease = apiIndiaUrl;
    @Deprecated
    private String templateUrlDebug = "http://t-qa.api.vendor.example";
    @Deprecated
    private String templateUrlRelease = "http://media-ind.backend.example";
    
    /**
     * deviceId and userToken may be filled later by RetrofitParamBuilder from SharedPreferences
     * when they are empty at request time.
     */
    private String deviceId, userId, userToken, userAgent, channel;
    private String appKey;
    /**
     * Filled by the first getEncodedAppKey call; setAppKey does not reset it, so the cached value
     * keeps the key that was set at that time.
     */
    private String encodedAppKey;
    /**
     * Default product id sent with every request; setProductId replaces it.
     */
    private String productId = "54";
    /**
     * When non-null, splitByBaseUrl uses its baseUrl and templateBaseUrl in place of the release
     * and debug URLs.
     */
    private BaseUrls mockBaseUrl;//Support for imitating baseurl
    
    private String language = "en";
    /**
     * True by default, so the release URLs are used unless setReleaseVersion(false) is called.
     */
    private boolean releaseVersion = true;
    private boolean logEnable = false;
    private boolean trackEnabled;
    private String communityLanguage;
    //-----------------Middleground docking params----------------
    private boolean middleground = false;
    //---------------------end------------------
    private Context context;
    private Interceptor interceptor;
    /**
     * May stay null until getLogger creates a DefaultLogProxy.
     */
    private LogProxy proxy;
    private HeaderProvider supportParamsListener;
    private BaseService.CallBackListener callBackListener;
    private EventListener quKVEventListener;
    
    private String mediQaUrl = "http://media-qa.cdn-host.example/";
    
    private String releaseMApiUrl = mediaIndiaUrl;
    
    private String supportUrlDebug = "http://s-qa.api.vendor.example";
    
    private String supportUrlRelease = "http://media-ind.backend.example";
    
    private ResultCheckInterceptor.ErrorListener interceptorListener;
    
    /**
     * Private so the only way to get an instance is getInstance.
     */
    private NetRemoteConfig() {
    }
    
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private volatile static NetRemoteConfig instance = null;
    
    public static NetRemoteConfig getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both passed the outer one from each creating an instance.
        if (null == instance) {
            synchronized (NetRemoteConfig.class) {
                if (null == instance) {
                    instance = new NetRemoteConfig();
                }
            }
        }
        return instance;
    }
    
    /**
     * AppKey encoded with URL-safe Base64, cached after the first call.
     */
    public String getEncodedAppKey() {
        // Recomputed when null or empty; appKey must be set first, or getBytes throws
        // NullPointerException. URL_SAFE writes - and _ instead of + and /, and NO_WRAP leaves out
        // line breaks; for example "abc" becomes "YWJj".
        if (null == this.encodedAppKey || this.encodedAppKey.isEmpty()) {
            this.encodedAppKey = Base64.encodeToString(this.appKey.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        }
        return this.encodedAppKey;
    }
    
    public boolean isLogEnable() {
        return logEnable;
    }
    
    public boolean isMiddleground() {
        return middleground;
    }
    
    public boolean isReleaseVersion() {
        return releaseVersion;
    }
    
    public NetRemoteConfig setBaseUrlDebug(String url) {
        // getLogger creates a default proxy when none is set, so URL setters may be called before
        // setProxy.
        getLogger().d(TAG, "setBaseUrlDebug => " + url);
        this.baseUrlDebug = url;
        return this;
    }
    
    public NetRemoteConfig setBaseUrlRelease(String url) {
        getLogger().d(TAG, "setBaseUrlRelease => " + url);
        this.baseUrlRelease = url;
        return this;
    }
    
    public NetRemoteConfig setCallBackListener(BaseService.CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
        return this;
    }
    
    public NetRemoteConfig setChannel(String channel) {
        this.channel = channel;
        return this;
    }
    
    public NetRemoteConfig setCommunityLanguage(String communityLanguage) {
        this.communityLanguage = communityLanguage;
        return this;
    }
    
    public NetRemoteConfig setContext(Context context) {
        // A null context is ignored and any earlier one is kept; the application context is
        // stored, not the caller's own object.
        if (null != context) {
            this.context = context.getApplicationContext();
        }
        return this;
    }
    
    public NetRemoteConfig setDeviceId(String deviceId) {
        // The hashCode in the log shows which instance received the value.
        getLogger().e(TAG, " this =" + this.hashCode() + " ---- setDeviceId : ----- = " + deviceId);
        this.deviceId = deviceId;
        return this;
    }
    
    public NetRemoteConfig setInterceptor(Interceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }
    
    public NetRemoteConfig setLanguage(String lang) {
        this.language = lang;
        return this;
    }
    
    public NetRemoteConfig setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
        return this;
    }
    
    public NetRemoteConfig setTrackEnabled(boolean trackEnabled) {
        this.trackEnabled = trackEnabled;
        return this;
    }
    
    public NetRemoteConfig setProxy(LogProxy proxy) {
        this.proxy = proxy;
        return this;
    }
    
    public NetRemoteConfig setInterceptorListener(ResultCheckInterceptor.ErrorListener listener) {
        this.interceptorListener = listener;
        return this;
    }
    
    /**
     * Writes the same field as setReleaseMApiUrl.
     */
    public void setMApiUrl(String releaseMApiUrl) {
        this.releaseMApiUrl = releaseMApiUrl;
    }
    
    public void setReleaseMApiUrl(String baseUrl) {
        this.releaseMApiUrl = baseUrl;
    }
    
    /**
     * Despite the parameter name, this sets the middleground flag, which makes
     * RetrofitParamBuilder use named keys instead of single-letter keys.
     */
    public void setMiddleground(boolean isOversea) {
        this.middleground = isOversea;
    }
    
    public NetRemoteConfig setMockBaseUrl(BaseUrls mockBaseUrl) {
        this.mockBaseUrl = mockBaseUrl;
        return this;
    }
    
    public NetRemoteConfig setProductId(String productId) {
        this.productId = productId;
        return this;
    }
    
    public NetRemoteConfig setQuKVEventListener(EventListener listener) {
        this.quKVEventListener = listener;
        return this;
    }
    
    public NetRemoteConfig setReleaseVersion(boolean releaseVersion) {
        this.releaseVersion = releaseVersion;
        return this;
    }
    
    public NetRemoteConfig setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }
    
    public NetRemoteConfig setSupportParamsListener(HeaderProvider headerProvider) {
        this.supportParamsListener = headerProvider;
        return this;
    }
    
    public NetRemoteConfig setSupportUrlDebug(String supportUrlDebug) {
        this.supportUrlDebug = supportUrlDebug;
        return this;
    }
    
    public String getBaseUrlDebug() {
        // Every call logs the URL, including the calls splitByBaseUrl makes for each request.
        getLogger().d(TAG, "getBaseUrlDebug => " + baseUrlDebug);
        return baseUrlDebug;
    }
    
    public NetRemoteConfig setSupportUrlRelease(String supportUrlRelease) {
        this.supportUrlRelease = supportUrlRelease;
        return this;
    }
    
    public String getBaseUrlRelease() {
        getLogger().d(TAG, "getBaseUrlRelease => " + baseUrlRelease);
        return baseUrlRelease;
    }
    
    public NetRemoteConfig setTemplateUrlDebug(String templateUrlDebug) {
        this.templateUrlDebug = templateUrlDebug;
        return this;
    }
    
    public BaseService.CallBackListener getCallBackListener() {
        return callBackListener;
    }
    
    public NetRemoteConfig setTemplateUrlRelease(String templateUrlRelease) {
        this.templateUrlRelease = templateUrlRelease;
        return this;
    }
    
    public String getChannel() {
        return this.channel;
    }
    
    public NetRemoteConfig setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }
    
    public String getCommunityLanguage() {
        return communityLanguage;
    }
    
    public NetRemoteConfig setUserId(String userId) {
        getLogger().e(TAG, " this =" + this.hashCode() + " ---- setUserId : ----- = " + userId);
        this.userId = userId;
        return this;
    }
    
    public Context getContext() {
        return context;
    }
    
    public NetRemoteConfig setUserToken(String userToken) {
        // A non-empty token is logged as "***"; null or empty is logged as it is.
        getLogger().e(TAG, " this =" + this.hashCode() + " ---- setUserToken : ----- = " + (userToken == null || userToken.isEmpty() ? userToken : "***"));
        this.userToken = userToken;
        return this;
    }
    
    public String getDeviceId() {
        return deviceId;
    }
    
    public Interceptor getInterceptor() {
        return interceptor;
    }
    
    public String getLanguage() {
        return language;
    }
    
    public LogProxy getLogger() {
        // Any LogProxy set earlier with setProxy is kept; otherwise a DefaultLogProxy is created
        // on first use and reused after that.
        if (null == proxy) {
            proxy = new DefaultLogProxy();
        }
        return proxy;
    }
    
    public ResultCheckInterceptor.ErrorListener getInterceptorListener() {
        return interceptorListener;
    }
    
    public String getMediQaUrl() {
        return mediQaUrl;
    }
    
    public String getReleaseMApiUrl() {
        return releaseMApiUrl;
    }
    
    public BaseUrls getMockBaseUrl() {
        return mockBaseUrl;
    }
    
    public String getProductId() {
        return productId;
    }
    
    public EventListener getQuKVEventListener() {
        return quKVEventListener;
    }
    
    public String getAppKey() {
        return appKey;
    }
    
    public HeaderProvider getSupportParamsListener() {
        return supportParamsListener;
    }
    
    public String getSupportUrlDebug() {
        return supportUrlDebug;
    }
    
    public String getSupportUrlRelease() {
        return supportUrlRelease;
    }
    
    public String getTemplateUrlDebug() {
        return templateUrlDebug;
    }
    
    public String getTemplateUrlRelease() {
        return templateUrlRelease;
    }
    
    public String getUserAgent() {
        return userAgent;
    }
    
    public String getUserId() {
        return userId;
    }
    
    public String getUserToken() {
        return userToken;
    }
    
}
