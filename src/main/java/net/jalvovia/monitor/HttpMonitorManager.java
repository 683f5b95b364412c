/*
 * Keeps process-wide monitoring settings in static fields and wires OkHttp builders with an event
 * listener factory and a trace-id interceptor. init should run before addTraceInterceptor: the
 * factory is attached only once init has created it, and trace ids read the device id, version
 * code and channel that init stores. Every request whose host is not local gets a header joining
 * version, channel, device id, process start time and a counter.
 */
package net.jalvovia.monitor;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class HttpMonitorManager {

    public static final String TRACE_ID_HEADER = "X-Jallarix-Security-traceid";
    /**
     * init sets this from config.debugEnabled.
     */
    public static boolean enabled = false;
    private static Context appContext;
    private static String deviceId;
    private static Integer appVersionCode;
    private static String channel;
    /**
     * Captured when the class loads, so it stays fixed for the process and tells apart ids from
     * runs whose counters all start at 1.
     */
    private static final long processStartTime = System.currentTimeMillis();
    /**
     * getAndIncrement hands out 1, 2, 3 and so on, shared across every builder wired here.
     */
    private static final AtomicLong requestCounter = new AtomicLong(1);
    private static HttpEventTracker.Factory globalAttributes;

    public static Integer getAppVersionCode() {
        return appVersionCode;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static long getProcessStartTime() {
        return processStartTime;
    }

    public static AtomicLong getRequestCounter() {
        return requestCounter;
    }

    /**
     * Substring match on whatever is passed; the interceptor passes the host.
     */
    public static boolean isLocalUrl(String url) {
        return url != null && (url.contains("127.0.0.1") || url.contains("localhost"));
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * deviceId, enabled and globalAttributes are replaced on each call, but appVersionCode and
     * channel keep their first non-null or non-empty value. With a null config only the context is
     * stored.
     */
    public static void init(Context context, InitConfig config) {
        appContext = context;
        //appVersionCode, String channel[app的渠道], String deviceId[]，传入之后，会生成一个header参数traceid
        if (config != null) {
            deviceId = config.deviceId;
            if (appVersionCode == null) {
                appVersionCode = config.appVersionCode;
            }
            enabled = config.debugEnabled;
            if (TextUtils.isEmpty(channel)) {
                channel = config.channel;
            }
            // Builders already wired keep the factory they were given; only later calls to
            // addTraceInterceptor pick up this new one.
            globalAttributes = new HttpEventTracker.Factory(config.proxy, config.listener);

        }
    }

    public final static class InitConfig {
        public okhttp3.EventListener.Factory proxy;
        public String deviceId;
        public String channel;
        public Integer appVersionCode;
        public EventListener listener;
        public boolean debugEnabled;
    }

    public static void addTraceInterceptor(OkHttpClient.Builder builder) {
        if (globalAttributes != null) {
            // Before init, the builder keeps its own listener factory, but the trace interceptor
            // is still added.
            builder.eventListenerFactory(globalAttributes);
        }

        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                // The request is rebuilt with the same method and body so the trace header can be
                // added.
                Request.Builder h = chain.request().newBuilder().method(request.method(), request.body());
                if (!HttpMonitorManager.isLocalUrl(request.url().host())) {
                    // For example, version 12, channel "store", device "abc", start time 1000 and
                    // counter 5 give "12_store_abc_1000_5". Unset values appear as "null".
                    String traceId = HttpMonitorManager.getAppVersionCode() + "_" + HttpMonitorManager.getChannel() + "_" + HttpMonitorManager.getDeviceId() + "_" + HttpMonitorManager.getProcessStartTime() + "_" + HttpMonitorManager.getRequestCounter().getAndIncrement();
                    // addHeader appends, so an existing header with the same name stays alongside
                    // it.
                    h.addHeader(HttpMonitorManager.TRACE_ID_HEADER, traceId);
                }
                return chain.proceed(h.build());
            }
        });
    }
}
