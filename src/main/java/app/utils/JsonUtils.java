/*
 * Every call opens its SharedPreferences file through store(name) on the AppContext context; cache
 * groups are simply stores whose file name carries a prefix. Objects are serialized to JSON
 * strings with one shared Gson, and reads turn wrong-type or unparsable values into the default or
 * null. Writes use apply, so they reach disk asynchronously.
 */
package app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import app.core.base.context.AppContext;

/**
 * A key-value store kept in SharedPreferences: a default store, named stores, and named caches.
 * Objects are kept as JSON (Gson). A value read as another type than it was written answers the
 * default.
 */
public final class JsonUtils {

    /**
     * SpUtils uses the same file name, so the default store here and SpUtils read and write the
     * same preferences.
     */
    private static final String DEFAULT_STORE = "app_preferences";
    /**
     * Each cache group gets its own file with this prefix, so removeCache clears one group and
     * leaves the others and the default store intact.
     */
    private static final String CACHE_PREFIX = "json_cache_";
    /**
     * One Gson instance is reused, since Gson can be shared across threads.
     */
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    private static SharedPreferences store(String name) {
        // AppContext must already hold a context; there is no null check here.
        return AppContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static SharedPreferences cache(String group) {
        return store(CACHE_PREFIX + group);
    }

    private static <T> T fromJson(String json, Type type) {
        // Null or empty JSON, including a missing key, answers null without calling Gson.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    private static String readString(SharedPreferences sp, String key, String defValue) {
        try {
            return sp.getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    // Default store.

    public static String getString(String key, String defValue) {
        return readString(store(DEFAULT_STORE), key, defValue);
    }

    public static void putString(String key, String value) {
        // apply updates memory at once, so a read right after sees the new value even before it
        // reaches disk.
        store(DEFAULT_STORE).edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return getInt(DEFAULT_STORE, key, defValue);
    }

    public static void putInt(String key, int value) {
        putInt(DEFAULT_STORE, key, value);
    }

    public static long getLong(String key, long defValue) {
        try {
            return store(DEFAULT_STORE).getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void putLong(String key, long value) {
        store(DEFAULT_STORE).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        try {
            return store(DEFAULT_STORE).getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void putBoolean(String key, boolean value) {
        store(DEFAULT_STORE).edit().putBoolean(key, value).apply();
    }

    public static <T> T getObject(String key, Class<T> clazz) {
        return getObject(DEFAULT_STORE, key, clazz);
    }

    // Named stores.

    public static int getInt(String storeName, String key, int defValue) {
        try {
            return store(storeName).getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void putInt(String storeName, String key, int value) {
        store(storeName).edit().putInt(key, value).apply();
    }

    public static <T> T getObject(String storeName, String key, Class<T> clazz) {
        // A missing key reads as null and so gives null.
        return fromJson(readString(store(storeName), key, null), clazz);
    }

    public static <T> T readObject(String storeName, String key, Class<T> clazz) {
        return getObject(storeName, key, clazz);
    }

    public static void saveObject(String storeName, String key, Object value) {
        // A null value stores null, which SharedPreferences treats as removing the key.
        store(storeName).edit().putString(key, value == null ? null : GSON.toJson(value)).apply();
    }

    // Named caches.

    public static String getCacheString(String group, String key, String defValue) {
        return readString(cache(group), key, defValue);
    }

    public static void putCacheString(String group, String key, String value) {
        cache(group).edit().putString(key, value).apply();
    }

    public static <T> T getCacheObject(String group, String key, Class<T> clazz) {
        return fromJson(readString(cache(group), key, null), clazz);
    }

    public static void putCacheObject(String group, String key, Object value) {
        // A null value removes the key from the group, as in saveObject.
        putCacheString(group, key, value == null ? null : GSON.toJson(value));
    }

    public static <T> T getCacheByClass(String group, String key, Class<T> clazz) {
        return getCacheObject(group, key, clazz);
    }

    public static <T> T getCacheByType(String group, String key, Type type) {
        // A Type allows generic targets such as a list type obtained from Gson's TypeToken.
        return fromJson(readString(cache(group), key, null), type);
    }

    public static void putCache(String group, String key, Object value) {
        putCacheObject(group, key, value);
    }

    /** Drops every entry of the cache group. */
    public static void removeCache(String group) {
        // Clears only this group's file.
        cache(group).edit().clear().apply();
    }
}
