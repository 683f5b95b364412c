/*
 * Static, thread-safe map from a service interface class to its instance. It is keyed by the exact
 * Class object, so a lookup by a subtype or a supertype finds nothing.
 */
package app.route.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Service instances registered at run time (e.g. the user behaviour service, by
 * ServiceInitializer), asked before the route tree.
 */
public class LocalServiceRegistry {

    private static final Map<Class, Object> services = new ConcurrentHashMap<>();

    /**
     * Holds an instance for a service interface; a later one for the same interface replaces it.
     */
    public static void register(Class clazz, Object service) {
        // A null class or a null service throws NullPointerException, since ConcurrentHashMap
        // accepts no nulls.
        services.put(clazz, service);
    }

    public static Object getService(Class clazz) {
        return clazz == null ? null : services.get(clazz);
    }

    /**
     * Returns whether an instance was held for the class.
     */
    public static boolean removeService(Class clazz) {
        return clazz != null && services.remove(clazz) != null;
    }
}
