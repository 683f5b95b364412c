/*
 * Keeps remote config as strings in a thread-safe in-memory map that is mirrored to a private
 * SharedPreferences file. initWithDebug opens the file and copies its entries into memory, and
 * updateConfig writes new values to both. The getters read memory only and convert the text to an
 * int, a boolean or a Gson-parsed object. Calls to updateConfig made before initWithDebug change
 * memory only and are not persisted.
 */
package app.remoteconfig;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Remote configuration values by key. Values come from the app's config server through
 * {@link #updateConfig(Map)}; they are kept in memory and in SharedPreferences, so a later start
 * reads the last ones. Objects are stored as JSON and read back with Gson.
 */
public final class RemoteConfigManager {

    private static final String TAG = "RemoteConfigManager";
    private static final String PREFS = "remote_config";

    public interface OnFetchCompleteListener {
        void onFetchComplete(boolean isSucceed);
    }

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile RemoteConfigManager sInstance;

    /**
     * ConcurrentHashMap rejects null keys and values, which is why updateConfig skips nulls and
     * getValue checks the key first.
     */
    private final Map<String, String> values = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    private SharedPreferences prefs;
    private boolean debug;

    private RemoteConfigManager() {
    }

    public static RemoteConfigManager getInstance() {
        if (sInstance == null) {
            synchronized (RemoteConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new RemoteConfigManager();
                }
            }
        }
        return sInstance;
    }

    public void initWithDebug(Application application, boolean isDebug) {
        debug = isDebug;
        prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        load();
    }

    /** Reloads the stored values and reports whether any are present. */
    public void fetch(OnFetchCompleteListener listener) {
        boolean ok = load();
        if (listener != null) {
            listener.onFetchComplete(ok);
        }
    }

    private boolean load() {
        if (prefs == null) {
            return false;
        }
        // Adds or overwrites entries from prefs but never removes any, so keys already in memory
        // stay; non-string prefs become text, so an int 5 becomes "5".
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            if (e.getValue() != null) {
                values.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        // True when memory holds any value, including values that updateConfig put there rather
        // than values read from prefs.
        return !values.isEmpty();
    }

    public void updateConfig(Map<String, Object> map) {
        if (map == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs == null ? null : prefs.edit();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            Object v = e.getValue();
            if (e.getKey() == null || v == null) {
                continue;
            }
            // Strings are kept as they are; any other object becomes Gson JSON, so Integer 7 gives
            // "7" and a Map gives a JSON object that getObject can read back.
            String s = v instanceof String ? (String) v : gson.toJson(v);
            values.put(e.getKey(), s);
            if (editor != null) {
                editor.putString(e.getKey(), s);
            }
        }
        if (editor != null) {
            // apply writes to disk asynchronously, while the in-memory map already holds the new
            // values.
            editor.apply();
        }
        if (debug) {
            Log.d(TAG, "updateConfig: " + map.keySet());
        }
    }

    public String getValue(String key) {
        return key == null ? null : values.get(key);
    }

    public String getString(String key) {
        String v = getValue(key);
        // A missing key gives "" here, while getString2 gives null.
        return v == null ? "" : v;
    }

    public String getString2(String key) {
        return getValue(key);
    }

    public int getInt(String key) {
        String v = getValue(key);
        if (TextUtils.isEmpty(v)) {
            return 0;
        }
        try {
            // Parsed as a double and truncated, so "3.9" gives 3; out-of-range values clamp, so
            // "1e10" gives 2147483647; text such as "abc" gives 0.
            return (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean getBoolean2(String key) {
        String v = getValue(key);
        // Trimmed and case-insensitive: " TRUE" and "1" are true, while "yes", "0" or a missing
        // key are false.
        return v != null && ("true".equalsIgnoreCase(v.trim()) || "1".equals(v.trim()));
    }

    /** Parses a JSON text (a config value or a push payload) into clazz; null if it is empty or bad. */
    public static <T> T parseConfig(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Builds a fresh Gson on each call; any parse exception is logged and becomes null.
            return new Gson().fromJson(json, clazz);
        } catch (Exception e) {
            Log.w(TAG, "parseConfig: " + e.getMessage());
            return null;
        }
    }

    public <T> T getObject(String key, Class<T> clazz) {
        String v = getValue(key);
        if (TextUtils.isEmpty(v)) {
            return null;
        }
        try {
            return gson.fromJson(v, clazz);
        } catch (Exception e) {
            Log.w(TAG, "getObject " + key + ": " + e.getMessage());
            return null;
        }
    }

    public <T> T getConfig(String key, Class<T> clazz) {
        return getObject(key, clazz);
    }
}
