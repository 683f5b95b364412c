package net.jalvovia.monitor;

import app.http.ApiClient;
import okhttp3.OkHttpClient;

/**
 * 添加监控
 * 在需要使用 {@link OkHttpClient} 实例的地方 使用 {@link MonitoredOkHttp}创建
 * {@link MonitoredOkHttp#createBuilder(EventListener, String)}
 */
public class MonitoredOkHttp {
    /**
     * 配置需要监听的指标 并且返回到{@link EventListener}处
     * @param listener 监听者
     * @param deviceId 设备的 ID
     * @return {@link OkHttpClient.Builder} 需要在创建 {@link OkHttpClient} 的地方单独创建 而不需要给模块使用方提供 OkHttpClient 的创建
     */
    public static OkHttpClient.Builder createBuilder(EventListener listener, String deviceId) {
        // Null version and channel leave any values already set by an earlier init in place.
        return createBuilderWithConfig(listener, deviceId, null, null);
    }

    /**
     * 配置需要监听的指标 并且返回到{@link EventListener}处
     * @param listener 监听者
     * @param deviceId 设备的 ID
     * @param appVersionCode app 的版本号
     * @param channel app 的渠道id
     * @return {@link OkHttpClient.Builder} 需要在创建 {@link OkHttpClient} 的地方单独创建 而不需要给模块使用方提供 OkHttpClient 的创建
     */
    public static OkHttpClient.Builder createBuilderWithConfig(EventListener listener, String deviceId, Integer appVersionCode, String channel) {
        // Each call re-runs init, replacing the global device id, debug flag and listener factory.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpMonitorManager.InitConfig config = new HttpMonitorManager.InitConfig();
        config.listener = listener;
        config.deviceId = deviceId;
        config.appVersionCode = appVersionCode;
        config.channel = channel;

        // 当前环境是否为 debug 这里直接复用模块使用方的debug参数
        config.debugEnabled = ApiClient.getConfig().debug;
        HttpMonitorManager.init(ApiClient.getContext(), config);
        // Must come after init, because init creates the listener factory that this attaches.
        HttpMonitorManager.addTraceInterceptor(builder);
        return builder;
    }
}
