/*
 * Caches one Retrofit service proxy per interface class for each client, creating it on the first
 * request through the matching RetrofitClient getter. Every method is synchronized on the class,
 * which is what guards the plain HashMaps.
 */
package app.network.core;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: api缓存实例
 *
 */
public class ServiceCache {
    //对应defaultClient
    private static Map<Class<?>, Object> cacheDefault = new HashMap<>();
    //对应deprecatedClient
    private static Map<Class<?>, Object> cacheSecond = new HashMap<>();
    //对应thirdClient 和 secondClient
    private static Map<Class<?>, Object> cacheThird = new HashMap<>();

    public synchronized static <T> T getThirdService(Class<T> cls) {
        if (cacheThird.get(cls) == null) {
            cacheThird.put(cls, RetrofitClient.getThirdClient().create(cls));
        }
        return (T) cacheThird.get(cls);
    }

    public synchronized static <T> T getDefaultService(Class<T> cls) {
        if (cacheDefault.get(cls) == null) {
            cacheDefault.put(cls, RetrofitClient.getDefaultClient().create(cls));
        }
        return (T) cacheDefault.get(cls);
    }

    /**
     * Shares cacheThird with getThirdService, so whichever of the two first creates a service for
     * cls decides which client that cached proxy uses.
     */
    public synchronized static <T> T getSecondService(Class<T> cls) {
        if (cacheThird.get(cls) == null) {
            cacheThird.put(cls, RetrofitClient.getSecondClient().create(cls));
        }
        return (T) cacheThird.get(cls);
    }

    @Deprecated
    public synchronized static <T> T getDeprecatedService(Class<T> cls) {
        if (cacheSecond.get(cls) == null) {
            cacheSecond.put(cls, RetrofitClient.getDeprecatedClient().create(cls));
        }
        return (T) cacheSecond.get(cls);
    }


}
