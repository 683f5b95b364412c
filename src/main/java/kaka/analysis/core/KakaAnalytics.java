/*
 * Static entry points that forward to the AnalysisCore singleton.
 */
package kaka.analysis.core;

import android.app.Application;

import java.util.HashMap;

public class KakaAnalytics {
    public static final String TAG = "KakaAnalysis";
    public static boolean debug = false;

    public static void init(Application application, AnalysisConfig analyticsConfig) {
        // Set before core init, so EventProducer, first created there, computes its expiry window
        // from this flag.
        debug = analyticsConfig.debug;
        AnalysisCore.getInstance().init(application, analyticsConfig);
    }

    /**
     * 记录事件
     */
    public static void onEvent(String eventId, HashMap<String, String> maps) {
        // Before init, events are queued and sent once the producer exists and another event
        // arrives.
        AnalysisCore.getInstance().onEvent(eventId, maps);
    }


    /**
     * 记录即时事件
     */
    public static void onEventImmediate(String eventId, HashMap<String, String> maps) {
        AnalysisCore.getInstance().onEventImmediate(eventId, maps);
    }

    /**
     * 设置是否允许获取imei,imsi特征码
     */
    public static void setDeviceIdEnabled(boolean enabled) {
        AnalysisCore.getInstance().setDeviceIdEnabled(enabled);
    }

    /**
     * 设置用户ID
     *
     * @param userNick    用户昵称
     * @param shortUserId 业务ID
     */
    public static void setUser(String userNick, long shortUserId) {
        // Replaces the ids at any time and persists them.
        AnalysisCore.getInstance().setUser(userNick, shortUserId);
    }
}
