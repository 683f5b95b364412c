/*
 * A mutable holder of request settings: base URL, timestamp, language, app version, access token,
 * user id, cache, interceptors and server environment. Callers fill it through setters and read it
 * back through getters. `resolveServerEnv` derives the environment from the stored app settings
 * and overwrites the field for four known server types. Otherwise it leaves any value given
 * earlier to `setServerEnv`.
 */
package app.network.config;

import androidx.annotation.NonNull;

import app.http.ApiClient;
import app.network.ServerEnvironment;
import viva.setting.VivaSettingProvider;

import com.dordeno.mobile.platform.viva_setting.ServerType;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cache;
import okhttp3.Interceptor;

public class RequestConfig {
    private String baseUrl;
    private Long timestamp;
    private String language;
    private String appVersion;
    private String accessToken;
    private Long userId;

    private ServerEnvironment serverEnv;
    /**
     * The list is created once and never replaced. It only grows through `addInterceptor`, and
     * insertion order is kept.
     */
    private final List<Interceptor> interceptors = new ArrayList<>();
    private Cache cache;

    public void addInterceptor(Interceptor interceptor) {
        // Null interceptors are silently dropped, so the list never holds null.
        if (interceptor == null) {
            return;
        }
        interceptors.add(interceptor);
    }

    public Cache getCache() {
        return cache;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Maps QA to 2, QA_ABROAD to 1, QA_XJP to 4 and PreProduction to 3. For any other type the
     * field keeps its previous value, which is null if `setServerEnv` was never called. This needs
     * `ApiClient.getContext()` to be ready when called.
     */
    public ServerEnvironment resolveServerEnv() {
        ServerType serverType = VivaSettingProvider.getSettingModel(ApiClient.getContext()).mServerType;
        if (serverType == ServerType.QA) {
            serverEnv = new ServerEnvironment(2);
        } else if (serverType == ServerType.QA_ABROAD) {
            serverEnv = new ServerEnvironment(1);
        } else if (serverType == ServerType.QA_XJP) {
            serverEnv = new ServerEnvironment(4);
        } else if (serverType == ServerType.PreProduction) {
            serverEnv = new ServerEnvironment(3);
        }
        return serverEnv;
    }

    /**
     * Returns the internal list itself, not a copy, so any change a caller makes alters this
     * config.
     */
    public List<Interceptor> getInterceptors() {
        return interceptors;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getLanguage() {
        return language;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public Long getUserId() {
        return userId;
    }

    public void setCache(Cache cache) {
        this.cache = cache;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setServerEnv(@NonNull ServerEnvironment serverEnv) {
        this.serverEnv = serverEnv;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
