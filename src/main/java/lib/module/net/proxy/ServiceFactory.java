/*
 * Creates Retrofit service interfaces for the app server by handing every lookup to ServiceCache's
 * default service.
 */
package lib.module.net.proxy;

import app.network.core.ServiceCache;

/**
 * The app server's Retrofit services.
 */
public final class ServiceFactory {

    private ServiceFactory() {
    }

    public static <T> T create(Class<T> service) {
        return ServiceCache.getDefaultService(service);
    }
}
