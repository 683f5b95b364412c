package lib.support.feature.user.behavior;

import android.app.Application;

import app.route.service.LocalServiceRegistry;

import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;

/**
 * First start-up step: registers the user behaviour service (looked up as XYUserBehaviorService)
 * before anything reports an event.
 */
public class ServiceInitializer {

    public static void init(Application application) {
        LocalServiceRegistry.register(XYUserBehaviorService.class, new UserBehaviorService());
    }
}
