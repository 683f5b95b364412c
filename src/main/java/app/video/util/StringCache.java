package app.video.util;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps one process-wide string map, created the first time getInstance is called.
 */
public class StringCache {
    private static StringCache instance;
    private ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<>();

    private StringCache() {}

    /**
     * The second null check inside the lock stops two threads from both creating an instance.
     */
    public static StringCache getInstance() {
        if (instance == null) {
            synchronized (StringCache.class) {
                if (instance == null) {
                    instance = new StringCache();
                }
            }
        }
        return instance;
    }
    /**
     * ConcurrentHashMap rejects a null key or value with NullPointerException.
     */
    public void put(String key, String value) {
        cache.put(key, value);
    }

    /**
     * A missing key returns null. A null key throws from containsKey.
     */
    public String get(String key) {
        if (cache.containsKey(key)) {
            return cache.get(key);
        } else {
            return null;
        }
    }
}
