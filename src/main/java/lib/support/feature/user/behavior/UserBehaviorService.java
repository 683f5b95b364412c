/*
 * Adds the shared common parameters to each event before it goes to UserBehaviorLog. The page and
 * hit methods turn their arguments into string entries and pass them through onKVEvent. The
 * account method and addCommonParam only change the shared map, and the lifecycle hooks do
 * nothing.
 */
package lib.support.feature.user.behavior;

import android.content.Context;

import com.dordeno.jallarix.common.UserBehaviorLog;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The user behaviour service: every event, with the common parameters added, goes to
 * UserBehaviorLog, which hands it to the Application's reporters.
 */
public class UserBehaviorService implements XYUserBehaviorService {

    /**
     * A ConcurrentHashMap lets events copy the map while another thread adds entries. It rejects
     * null keys and values, hence the null checks before each put.
     */
    private final Map<String, String> commonParams = new ConcurrentHashMap<>();

    @Override
    public void onCreate() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onKVEvent(Context context, String eventId, Map<String, String> params) {
        // Common values go in first and event params overwrite them: with a common userId of "5"
        // and a params userId of "9", the event carries "9".
        HashMap<String, String> map = new HashMap<>(commonParams);
        if (params != null) {
            map.putAll(params);
        }
        UserBehaviorLog.onKVEvent(eventId, map);
    }

    /** A page's time on screen, as the "page" and "duration" (ms) of an event named by the page. */
    @Override
    public void onAliSendPageDate(Context context, String pageName, long duration) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", pageName);
        map.put("duration", String.valueOf(duration));
        onKVEvent(context, pageName, map);
    }

    @Override
    public void onAliyunCustomHitEvent(Context context, String eventId, String page, long duration, Map<String, String> params) {
        // page and duration are put last, so they replace any entries of the same name in params.
        HashMap<String, String> map = params == null ? new HashMap<>() : new HashMap<>(params);
        map.put("page", page);
        map.put("duration", String.valueOf(duration));
        onKVEvent(context, eventId, map);
    }

    /** The account goes with every later event. */
    @Override
    public void onAliyunUpdateUserAccount(Context context, String account, long userId) {
        if (account != null) {
            commonParams.put("account", account);
        }
        // The user id is stored as decimal text even when account is null, so 0 becomes "0".
        commonParams.put("userId", String.valueOf(userId));
    }

    @Override
    public void addCommonParam(String key, String value) {
        if (key != null && value != null) {
            commonParams.put(key, value);
        }
    }
}
