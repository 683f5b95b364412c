/*
 * A process-wide, lazily built registry of service implementations, keyed by name.
 * getService(Class) looks up the class's fully qualified name in the map. On a miss,
 * findServiceByName asks ModuleServiceV2 for an instance and caches any non-null result through
 * addService, so later lookups are served from the map. The singleton is created with
 * double-checked locking.
 */
package com.dordeno.dorritro.router;

import androidx.annotation.Nullable;

import app.log.Logger;

import com.dordeno.dorritro.router.v2.ModuleServiceV2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ModuleServiceMgr {

    private static final String TAG = "ModuleServiceMgr";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile ModuleServiceMgr instance = null;

    /**
     * Keys are class names on the getService(Class) path; addService accepts any string.
     */
    private ConcurrentHashMap<String, Object> services;

    private ModuleServiceMgr() {
        services = new ConcurrentHashMap<>();
    }


    public static ModuleServiceMgr getInstance() {
        if (instance == null) {
            synchronized (ModuleServiceMgr.class) {
                if (instance == null) {
                    instance = new ModuleServiceMgr();
                }
            }
        }

        return instance;
    }

    public synchronized void addService(String serviceName, Object serviceImpl) {
        Logger.debug(TAG, " addService serviceName " + serviceName + " serviceImpl:" + serviceImpl);
        if (serviceName == null || serviceImpl == null) {
            return;
        }

        // The first registration for a name wins, and later calls with the same name are ignored
        // without notice.
        if (services.containsKey(serviceName)) {
            return;
        }

        services.put(serviceName, serviceImpl);
    }

    public synchronized boolean isHasService(String serviceName) {
        return services == null ? false : services.get(serviceName) != null;
    }


    /**
     * static synchronized locks the class object, not the singleton, so it does not exclude the
     * synchronized instance methods.
     */
    public static synchronized <T> T getService(Class<T> serviceClz) {
        long timestamp = System.currentTimeMillis();
        if (serviceClz == null) {
            return null;
        }

        // This cast is unchecked. If the stored object is not a T, the ClassCastException surfaces
        // where the caller assigns the result.
        T service = (T) findServiceByName(serviceClz.getName());

        Logger.debug(TAG, "find service:" + serviceClz.getName() + " timestamp:" + (System.currentTimeMillis() - timestamp));
        return service;
    }

    public synchronized void removeService(Class serviceClass) {
        if (serviceClass == null) {
            return;
        }

        // The service is dropped from ModuleServiceV2 as well as from the local cache.
        ModuleServiceV2.removeService(serviceClass);

        services.remove(serviceClass.getName());
    }

    public synchronized void reportError() {
        Map<String, String> errMsg = new HashMap<>();
        Iterator<String> iterator = services.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (services.get(key) != null) {
                errMsg.put(key, services.get(key).getClass().getName());
            }
        }


    }


    /**
     * 不需要使用此方，内部开发解决getService(Class<T> serviceClz)功能
     */
    @Deprecated
    public synchronized Object getService(String serviceName) {

        if (serviceName == null) {
            return null;
        }

        Object service = services.get(serviceName);

        // On a miss, the name is treated as a class name and resolved through ModuleServiceV2.
        return service == null ? findServiceByName(serviceName) : service;
    }

    @Nullable
    private static Object findServiceByName(String serviceName) {
        // The method is static, so it reaches the map through the singleton.
        Object service = getInstance().services.get(serviceName);
        if (service == null) {
            Logger.debug(TAG, "findServiceByName not preload serviceName:" + serviceName);
            try {
                service = ModuleServiceV2.getService(Class.forName(serviceName));
                // addService ignores null, so a failed lookup is not cached and is tried again on
                // the next request.
                ModuleServiceMgr.getInstance().addService(serviceName, service);
            } catch (ClassNotFoundException e) {
                Logger.error(TAG, "ClassNotFoundException", e);
            } catch (NullPointerException e) {
                // A NullPointerException raised during the lookup is logged, and null is returned.
                Logger.error(TAG, "NullPointerException:", e);
            }
        }
        return service;
    }
}
