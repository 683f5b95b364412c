package app.apkinfo;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;

public class Analytics {

    private static XYUserBehaviorService userBehaviorService;

    /**
     * Fetched lazily. If the lookup yields null, it is looked up again on the next call.
     */
    public static XYUserBehaviorService getUserBehaviorService() {
        if (userBehaviorService == null) {
            synchronized (Analytics.class) {
                userBehaviorService = ModuleServiceMgr.getService(XYUserBehaviorService.class);
            }
        }
        return userBehaviorService;
    }

}
