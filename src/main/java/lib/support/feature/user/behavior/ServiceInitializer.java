/*
 * Runs two start-up steps in order, analytics set-up and then service registration. Each call
 * registers a new UserBehaviorService whose common parameters start empty.
 */
package lib.support.feature.user.behavior;

import android.app.Application;

import app.init.AnalyticsInitializer;
import app.route.service.LocalServiceRegistry;

import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;

/**
 * First start-up step: sets up the behaviour log (AnalyticsInitializer) and registers the user
 * behaviour service (looked up as XYUserBehaviorService) before anything reports an event.
 */
public class ServiceInitializer {

    public static void init(Application application) {
        AnalyticsInitializer.initAnalytics(application);
        LocalServiceRegistry.register(XYUserBehaviorService.class, new UserBehaviorService());
    }
}
