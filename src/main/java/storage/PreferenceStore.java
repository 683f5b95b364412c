/*
 * Wraps one named SharedPreferences file with typed getters and setters, each also offered in a
 * form that takes a string resource id and uses that string as the key. A single Editor created in
 * the constructor serves every write. Each put, remove or clear calls apply at once, so reads see
 * the change immediately while the disk write happens in the background. Every write returns the
 * store for chaining.
 */
package storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PreferenceStore {
    private static final String TAG = "SharedPreferencesImpl";
    private Context context;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    /**
     * Always equal to this; the write methods return it so that calls can be chained.
     */
    private PreferenceStore self;

    private final int defaultInt = 0;
    private final float defaultFloat = 0f;
    private final String defaultString = "";
    private final boolean defaultBoolean = false;
    /**
     * A shared empty set, returned when a string set is missing or unsupported; every such caller
     * gets this same instance.
     */
    private final Set<String> defaultStringSet = new HashSet<String>(0);

    @SuppressLint("CommitPrefEdits")
    public PreferenceStore(Context context, String prefsName) {
        self = this;
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * id names a string resource whose text is used as the key. A missing key yields the shared
     * empty set.
     */
    public Set<String> getStringSetRes(int id) {
        return getStringSet(context.getString(id));
    }

    public Set<String> getStringSetResOrDefault(int id, Set<String> defaultValue) {
        return getStringSetOrDefault(context.getString(id), defaultValue);
    }

    public Set<String> getStringSet(String key) {
        return getStringSetOrDefault(key, defaultStringSet);
    }

    public Set<String> getStringSetOrDefault(String key, Set<String> defaultValue) {
        // String sets exist only from Honeycomb on. Below it the shared empty set is returned,
        // even when defaultValue is given.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return prefs.getStringSet(key, defaultValue);
        }
        return defaultStringSet;
    }

    public PreferenceStore putResValue(int id, Object value) {
        return putValue(context.getString(id), value);
    }

    //仅支持String、int、float、long、boolean
    public PreferenceStore putValue(String key, Object value) {

        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
        return self;
    }

    public PreferenceStore putBooleanRes(int id, boolean value) {
        return putBoolean(context.getString(id), value);
    }

    //value参数必须为boolean
    public PreferenceStore putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
        return self;
    }

    public PreferenceStore putFloatRes(int id, float value) {
        return putFloat(context.getString(id), value);
    }

    //value参数必须为Float
    public PreferenceStore putFloat(String key, float value) {
        editor.putFloat(key, value);
        editor.apply();
        return self;
    }

    public PreferenceStore putIntRes(int id, int value) {
        return putInt(context.getString(id), value);
    }

    //value参数必须为int
    public PreferenceStore putInt(String key, int value) {
        editor.putInt(key, value);
        editor.apply();
        return this;
    }

    public PreferenceStore putLongRes(int id, long value) {
        return putLong(context.getString(id), value);
    }

    //value参数必须为long
    public PreferenceStore putLong(String key, long value) {
        editor.putLong(key, value);
        editor.apply();
        return self;
    }

    public PreferenceStore putStringRes(int id, String value) {
        return putString(context.getString(id), value);
    }

    @SuppressLint("CommitPrefEdits")
    public PreferenceStore putString(String key, String value) {
        editor.putString(key, value);
        editor.apply();
        return self;
    }

    public PreferenceStore putStringSetRes(int id, Set<String> value) {
        return putStringSet(context.getString(id), value);
    }

    public PreferenceStore putStringSet(String key, Set<String> value) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Below Honeycomb the write is skipped without any signal, and the store is still
            // returned.
            editor.putStringSet(key, value);
            editor.apply();
        }
        return self;
    }

    public PreferenceStore removeRes(int id) {
        return remove(context.getString(id));
    }

    public PreferenceStore remove(String key) {
        editor.remove(key);
        editor.apply();
        return self;
    }

    /**
     * Removes every key in this preferences file, not only the keys written through this object.
     */
    public PreferenceStore clear() {
        editor.clear();
        editor.apply();
        return self;
    }

    public boolean containsRes(int id) {
        return contains(context.getString(id));
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public Object getValueRes(int id, Object defValue) {
        return getValue(context.getString(id), defValue);
    }

    //仅支持获取String、int、float、long、boolean类型
    public Object getValue(String key, Object defValue) {

        if (defValue instanceof String) {
            return prefs.getString(key, (String) defValue);
        } else if (defValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            return prefs.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            return prefs.getLong(key, (Long) defValue);
        } else {
            return null;
        }
    }

    //返回所有条目
    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    public boolean getBooleanRes(int id) {
        return getBoolean(context.getString(id));
    }

    public boolean getBooleanResOrDefault(int id, boolean defaultValue) {
        return getBooleanOrDefault(context.getString(id), defaultValue);
    }

    public boolean getBoolean(String key) {
        // A missing key reads as false; getFloat, getInt and getLong below likewise fall back to
        // zero.
        return getBooleanOrDefault(key, defaultBoolean);
    }

    public boolean getBooleanOrDefault(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public float getFloatRes(int id) {
        return getFloat(context.getString(id));
    }

    public float getFloatResOrDefault(int id, float defaultValue) {
        return getFloatOrDefault(context.getString(id), defaultValue);
    }

    public float getFloat(String key) {
        return getFloatOrDefault(key, defaultFloat);
    }

    public float getFloatOrDefault(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    public int getIntRes(int id) {
        return getInt(context.getString(id));
    }

    public int getIntResOrDefault(int id, int defaultValue) {
        return getIntOrDefault(context.getString(id), defaultValue);
    }

    public int getInt(String key) {
        return getIntOrDefault(key, defaultInt);
    }

    public int getIntOrDefault(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public long getLongRes(int id) {
        return getLong(context.getString(id));
    }

    public long getLongResOrDefault(int id, long defaultValue) {
        return getLongOrDefault(context.getString(id), defaultValue);
    }

    public long getLong(String key) {
        return getLongOrDefault(key, 0l);
    }

    public long getLongOrDefault(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    //返回SharedPreferences对象
    public SharedPreferences getSharedPreferences() {
        return prefs;
    }

    /**
     * A missing key reads as the empty string rather than null.
     */
    public String getStringResOrEmpty(int id) {
        return getString(context.getString(id), "");
    }

    public String getStringResOrDefault(int id, String defaultValue) {
        return getString(context.getString(id), defaultValue);
    }

    public String getStringOrEmpty(String key) {
        return getString(key, "");
    }

}
