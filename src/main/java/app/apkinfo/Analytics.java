/*
 * Wraps the user-behaviour service that ModuleServiceMgr supplies, so callers can send key-value
 * events and shared parameters without checking whether that service is registered.
 */
package app.apkinfo;

import android.content.Context;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;

import java.util.Map;

public class Analytics {

    private static XYUserBehaviorService userBehaviorService;

    /**
     * Looks the service up lazily and keeps it in the static field once found. While the lookup
     * returns null, every call asks ModuleServiceMgr again, so a service registered later is still
     * picked up.
     */
    public static XYUserBehaviorService getUserBehaviorService() {
        if (userBehaviorService == null) {
            synchronized (Analytics.class) {
                userBehaviorService = ModuleServiceMgr.getService(XYUserBehaviorService.class);
            }
        }
        return userBehaviorService;
    }

    private static final Analytics INSTANCE = new Analytics();

    /**
     * getInstance and get return the same single instance; getBehaviorService and getService below
     * both delegate to getUserBehaviorService.
     */
    public static Analytics getInstance() {
        return INSTANCE;
    }

    public static Analytics get() {
        return INSTANCE;
    }

    public static XYUserBehaviorService getBehaviorService() {
        return getUserBehaviorService();
    }

    public static XYUserBehaviorService getService() {
        return getUserBehaviorService();
    }

    /** Sends the event through the behaviour service; dropped while no service is registered. */
    public void onKVEvent(Context context, String eventId, Map<String, String> params) {
        XYUserBehaviorService service = getUserBehaviorService();
        if (service != null) {
            service.onKVEvent(context, eventId, params);
        }
    }

    /**
     * Like onKVEvent, the parameter is silently dropped when no service is registered.
     */
    public void addCommonParam(String key, String value) {
        XYUserBehaviorService service = getUserBehaviorService();
        if (service != null) {
            service.addCommonParam(key, value);
        }
    }
}
