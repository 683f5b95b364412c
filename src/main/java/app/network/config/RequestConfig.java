package app.network.config;

import androidx.annotation.NonNull;

import app.network.ApiClient;
import app.network.ServerEnvironment;
import app.setting.SettingProvider;

import com.dordeno.mobile.platform.viva_setting.ServerType;

import java.util.ArrayList;
import java.util.List;

import m.c_2;
import m.w;

public class RequestConfig {
    private String baseUrl;
    private Long timestamp;
    private String language;
    private String appVersion;
    private String accessToken;
    private Long userId;

    private ServerEnvironment serverEnv;
    private final List<w> interceptors = new ArrayList<>();
    private c_2 cache;

    public void addInterceptor(w interceptor) {
        if (interceptor == null) {
            return;
        }
        interceptors.add(interceptor);
    }

    public c_2 getCache() {
        return cache;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public ServerEnvironment resolveServerEnv() {
        ServerType serverType = SettingProvider.getSettingModel(ApiClient.getContext()).mServerType;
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

    public List<w> getInterceptors() {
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

    public void setCache(c_2 cache) {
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
