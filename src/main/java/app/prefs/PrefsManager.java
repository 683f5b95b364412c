/*
 * Wraps one private SharedPreferences file as a process-wide singleton for reading and writing
 * boolean, int, long and string values. initContext must run first: until it loads the
 * preferences, every getter returns the caller's default and every put or remove does nothing. All
 * public methods synchronize on the single instance, so calls from different threads run one at a
 * time, and each write commits synchronously before returning.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager {

    private SharedPreferences prefs = null;
    private SharedPreferences.Editor editor;
    private boolean initialized = false;

    private static final String PREFS_NAME = "ve_config_sp";
    /**
     * Volatile, lazily created instance, assigned only inside the synchronized getInstance.
     */
    private static volatile PrefsManager instance = null;

    private PrefsManager() {
    }

    public static synchronized PrefsManager getInstance() {
        if (instance == null) {
            instance = new PrefsManager();
        }
        return instance;
    }

    /**
     * Runs at most once, because once prefs is loaded the guard skips it and any later context is
     * ignored. The application context is used so that a passed Activity or Service is not
     * retained by the singleton. The shared editor is created together with prefs, so whenever
     * prefs is non-null, editor is non-null too.
     */
    private void init(Context context) {
        if (null == prefs && !initialized) {
            prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            if (null != prefs){
                editor = prefs.edit();
                initialized = true;
            }
        }
    }

    public synchronized boolean getBoolean(String key, boolean bDef) {
        if (prefs == null) {
            return bDef;
        }
        if (key == null) {
            return bDef;
        }
        return prefs.getBoolean(key, bDef);
    }

    public synchronized int getInt(String key, int iDef) {
        if (prefs == null) {
            return iDef;
        }
        if (key == null) {
            return iDef;
        }
        return prefs.getInt(key, iDef);
    }

    public synchronized long getLong(String key, long lDef) {
        if (prefs == null) {
            return lDef;
        }
        if (key == null) {
            return lDef;
        }
        return prefs.getLong(key, lDef);
    }

    public synchronized String getString(String key, String sDef) {
        if (prefs == null) {
            return sDef;
        }
        return prefs.getString(key, sDef);
    }

    /**
     * Always returns true, whether or not this call or an earlier one loaded the preferences.
     */
    public synchronized boolean initContext(Context context) {
        init(context);
        return true;
    }

    public synchronized void remove(String key) {
        if (prefs != null && null != editor) {
            editor.remove(key);
            editor.commit();
        }
    }

    public synchronized void putBoolean(String key, boolean bValue) {
        if (prefs == null) {
            return;
        }
        if (key == null) {
            return;
        }
        editor.putBoolean(key, bValue);
        editor.commit();
    }

    public synchronized void putInt(String key, int iValue) {
        if (prefs == null) {
            return;
        }
        if (key == null) {
            return;
        }
        SharedPreferences.Editor editor_tmp = prefs.edit();
        editor_tmp.putInt(key, iValue);
        editor_tmp.commit();
    }

    public synchronized void putLong(String key, long lValue) {
        if (prefs == null) {
            return;
        }
        if (key == null) {
            return;
        }
        editor.putLong(key, lValue);
        editor.commit();
    }

    /**
     * A null value deletes the key through remove instead of storing it; remove takes this
     * object's lock again on the same thread, which Java allows.
     */
    public synchronized void putString(String key, String sValue) {
        if (prefs == null) {
            return;
        }
        if (key == null) {
            return;
        }
        if (sValue == null) {
            remove(key);
        } else {
            SharedPreferences.Editor editor_tmp = prefs.edit();
            editor_tmp.putString(key, sValue);
            editor_tmp.commit();
        }
    }
}
