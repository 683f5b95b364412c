/*
 * Wraps one SharedPreferences file in a process-wide singleton. initialize must be called with a
 * Context before any read or write takes effect. Until then every getter returns its default and
 * every setter returns without storing anything. Writes are committed synchronously, and the
 * public methods synchronize on the instance, so reads and writes do not interleave.
 */
package ai.engine.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置信息本地保存类
 */
public class PrefsManager {
    private SharedPreferences prefs;// 首选项
    private SharedPreferences.Editor editor;
    /**
     * Set once prefs and its editor exist. Together with the null check on prefs, it makes later
     * initialize calls do nothing.
     */
    private boolean initialized = false; // 初始化标志
    private static volatile PrefsManager instance;
    private static final String PREFS_NAME = "ve_ai_model_version_sp";

    private PrefsManager() {
    }

    public static synchronized PrefsManager getInstance() {
        if (instance == null)
            instance = new PrefsManager();
        return instance;
    }

    private void initPrefs(Context context) {
        if (null == prefs && !initialized) {
            prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            if (prefs != null) {
                editor = prefs.edit();
                initialized = true;
            }
        }
    }

    public synchronized boolean getBoolean(final String key, final boolean defValue) {
        if (null == prefs) return defValue;
        if (null == key) return defValue;
        return prefs.getBoolean(key, defValue);
    }

    public synchronized int getInt(final String key, final int defValue) {
        if (null == prefs) return defValue;
        if (null == key) return defValue;
        return prefs.getInt(key, defValue);
    }

    public synchronized long getLong(final String key, final long defValue) {
        if (null == prefs) return defValue;
        if (null == key) return defValue;
        return prefs.getLong(key, defValue);
    }

    /**
     * Unlike the other getters, this one has no null-key guard, so a null key is passed straight
     * to SharedPreferences.
     */
    public synchronized String getString(final String key, final String defValue) {
        return null == prefs ? defValue : prefs.getString(key, defValue);
    }

    public synchronized boolean initialize(Context context) {
        initPrefs(context);
        return true;
    }

    /**
     * Uses the shared editor created in initPrefs and commits at once, so the removal is already
     * written when this returns.
     */
    public synchronized void remove(final String key) {
        if (null == prefs) return;
        if (null == editor) return;
        editor.remove(key);
        editor.commit();
    }

    public synchronized void putBoolean(final String key, final boolean defValue) {
        if (null == prefs) return;
        if (null == key) return;
        editor.putBoolean(key, defValue);
        editor.commit();
    }

    /**
     * Takes a fresh editor from prefs instead of the shared one. commit still writes
     * synchronously.
     */
    public synchronized void putInt(final String key, final int defValue) {
        if (null == prefs) return;
        if (null == key) return;

        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(key, defValue);
        edit.commit();
    }

    public synchronized void putLong(final String key, final long defValue) {
        if (null == prefs) return;
        if (null == key) return;
        editor.putLong(key, defValue);
        editor.commit();
    }

    /**
     * A null value removes the key instead of storing it, so a later getString returns the
     * caller's default.
     */
    public synchronized void putString(final String key, final String value) {
        if (null == prefs) return;
        if (null == key) return;
        if (null == value) {
            remove(key);
            return;
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        edit.commit();
    }
}
