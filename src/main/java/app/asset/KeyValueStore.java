/*
 * A process-wide singleton around one SharedPreferences file. Every getter and setter checks
 * whether init has supplied the file yet.
 */
package app.asset;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The framework's own preferences, set up once with {@link #init(Context)}. Before that, reads
 * answer the default and writes are dropped.
 */
public final class KeyValueStore {

    private static final String PREF_NAME = "framework_prefs";
    private static final KeyValueStore INSTANCE = new KeyValueStore();

    private SharedPreferences prefs;

    private KeyValueStore() {
    }

    public static KeyValueStore getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized, and only the first call with a non-null context takes effect; later calls are
     * ignored. The application context is stored, so no Activity is kept alive.
     */
    public synchronized void init(Context context) {
        if (prefs == null && context != null) {
            prefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
    }

    public String getString(String key, String defValue) {
        return prefs == null ? defValue : prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background.
        if (prefs != null) prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs == null ? defValue : prefs.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        if (prefs != null) prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs == null ? defValue : prefs.getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        if (prefs != null) prefs.edit().putInt(key, value).apply();
    }
}
