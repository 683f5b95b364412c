/*
 * Builds the AnalysisData records that EventProducer stores and uploads. Three builders create
 * page-enter, background-switch and custom events, each with its own event id and argument fields.
 * fillCommonFields then stamps app, device, network, session and page data from AnalysisConfig and
 * the static helpers. Custom event parameters are flattened into one URL-encoded string.
 */
package app.report;

import android.os.Build;

import app.system.util.AppInfo;
import app.log.Logger;
import kaka.analysis.core.util.PhoneInfo;

import com.garrato.analysis.mobile.ub.core.KakaNetwork;
import com.garrato.analysis.mobile.ub.model.AnalysisData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

import kaka.analysis.core.AnalysisCore;
import kaka.analysis.core.AnalysisConfig;

public class EventFactory {
    public static final String TAG = "KakaEventHelper";
    /**
     * Each fillCommonFields call takes the next value, so log ids run sessionId_0, sessionId_1 and
     * so on within one process.
     */
    private static long logSeq = 0;

    /**
     * Keeps the time captured when the PendingEvent was created and puts the caller's event id in
     * arg1 under the fixed event id 19999.
     */
    public static AnalysisData fromPendingEvent(PendingEvent eventBean) {
        AnalysisData event = new AnalysisData();
        event.log_type = "user";
        event.local_timestamp = eventBean.timestamp;
        event.local_time = AppInfo.formatTime(event.local_timestamp);
        event.event_id = 19999;
        event.arg1 = eventBean.eventId;
        fillArgs(event, eventBean.params);
        return event;
    }

    public static void fillCommonFields(AnalysisData event) {
        if (event == null) return;
        AnalysisConfig config = AnalysisCore.getInstance().getConfig();
        event.app_id = config.appId + "@android";
        event.app_name = config.appName + "_android";
        event.appkey = config.appKey;
        event.channel = config.channel;
        event.product_id = config.productId;
        event.app_version = AppInfo.getVersionName();
        event.app_versioncode = AppInfo.getVersionCode();
        event.app_packagename = AppInfo.getPackageName();
        // With the switch off, imei and imsi are not set here.
        if (config.deviceIdEnabled) {
            event.imei = PhoneInfo.getImei();
            event.imsi = PhoneInfo.getImsi();
        }
        event.brand = Build.BRAND;
        event.device_model = Build.MODEL; // build.prop  ro.product.model:
        // Example: a 1080 by 1920 screen gives "1080*1920".
        event.resolution = AppInfo.getScreenWidth() + "*" + AppInfo.getScreenHeight();
        event.os = "Android";
        event.os_version = Build.VERSION.RELEASE;
        event.carrier = KakaNetwork.operatorName;
        event.access = KakaNetwork.networkType;
        event.access_sub = KakaNetwork.networkSubtype;
        event.network_type = KakaNetwork.getNetworkDescription();
        event.session_id = AnalysisCore.getInstance().getSessionId();
        event.log_id = event.session_id + "_" + (logSeq++);
        // Read when the event is filled on the producer thread, which may be after the page has
        // changed since the event was created.
        event.page = ActivityTracker.getCurrentPageName();
        event.utdid = AppInfo.getUtdid();
        event.user_nick = config.userNick;
        event.short_user_id = config.shortUserId;
    }

    public static AnalysisData enterActivityEvent(String lastPageName, String curPage, long stayTime) {
        AnalysisData event = new AnalysisData();
        event.log_type = "user";
        event.local_timestamp = System.currentTimeMillis();
        event.local_time = AppInfo.formatTime(event.local_timestamp);
        event.event_id = 2001;
        // The previous page goes to arg1 and the stay time in milliseconds goes to arg3, as text.
        event.arg1 = lastPageName;
        event.page = curPage;
        event.arg3 = String.valueOf(stayTime);
        Logger.debug(TAG, "genEnterActivityEvent 2001 lastPageName=" + lastPageName + ",curPage=" + event.page + ",stayTime=" + stayTime);
        return event;
    }

    public static AnalysisData switchBackgroundEvent(long foreStayTime, long backStayTime) {
        AnalysisData event = new AnalysisData();
        event.log_type = "user";
        event.local_timestamp = System.currentTimeMillis();
        event.local_time = AppInfo.formatTime(event.local_timestamp);
        event.event_id = 1010; // 1010 switch background
        // Both durations are in milliseconds and stored as text.
        event.arg1 = String.valueOf(foreStayTime);
        event.arg2 = String.valueOf(backStayTime);
        Logger.debug(TAG, "genSwitchBackgroundEvent 1010 foreStayTime=" + event.arg1 + ",lastBackStayTime=" + event.arg2);
        return event;
    }

    /**
     * Flattens params into key=value pairs joined by commas, with each key and value URL-encoded
     * in UTF-8. Example: {a b: x,y} gives "a+b=x%2Cy"; two entries give "k1=v1,k2=v2" in HashMap
     * order; a null value gives "key=". A null or empty map leaves args unchanged.
     */
    private static void fillArgs(AnalysisData event, HashMap<String, String> params) {
        if (params == null || params.size() <= 0) {
            return;
        }

        StringBuilder sb = new StringBuilder();

        int count = 0;

        Set<String> keys = params.keySet();
        for (String key : keys) {
            try {
                sb.append(URLEncoder.encode(key, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            sb.append("=");

            try {
                String param = params.get(key);
                if (param != null) {
                    sb.append(URLEncoder.encode(param, "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Counting entries puts a comma between pairs but none after the last.
            if (count < params.size() - 1) {
                sb.append(",");
            }
            count++;
        }

        event.args = sb.toString();
    }
}
