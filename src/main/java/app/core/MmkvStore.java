/*
 * Supplies SharedPreferences objects backed by MMKV, so code written against the Android
 * preferences interface reads and writes MMKV stores. One instance, returned by init, caches a
 * wrapper per prefixed name in a map filled by a synchronized getter. Each wrapper forwards typed
 * reads and edit to its MMKV instance. The static enableLog flag set by init turns on diagnostic
 * strings for all wrappers.
 */
package app.core;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.annotation.Nullable;

import com.tencent.mmkv.MMKV;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MmkvStore {
    /**
     * Static, so one init call affects every wrapper, existing or created later.
     */
    public static boolean enableLog = false;

    private static final MmkvStore INSTANCE = new MmkvStore();

    private MmkvStore() {

    }

    /**
     * Repeated calls return the same instance and only overwrite the logging flag.
     */
    public static MmkvStore init(boolean enableLog) {
        MmkvStore.enableLog = enableLog;
        return INSTANCE;
    }

    private static final String mmkvPrefix = "mmkv_";
    /**
     * Keyed by the prefixed name; entries are never removed here.
     */
    private Map<String, SharedPreferences> preferencesMap = new ConcurrentHashMap<>();

    /**
     * Synchronized so the check-then-put is atomic and two threads cannot create two wrappers for
     * one name. For spName user the key is mmkv_user. The type argument counts only on the first
     * call for a name; later calls get the cached wrapper whatever type they pass.
     */
    public synchronized SharedPreferences getSharedPreferences(final String spName, final int type) {
        final String key = mmkvPrefix + spName;
        if (!preferencesMap.containsKey(key)) {
            preferencesMap.put(key, new MmkvSharedPreferences(key, type));
        }
        return preferencesMap.get(key);
    }

    public static String getProcessName() {
        // Application.getProcessName exists only from API 28; older versions get an empty string,
        // which here feeds only diagnostic text.
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        return "";
    }

    public static class MmkvSharedPreferences implements SharedPreferences {
        public static final String TAG = "MMKV#SharedPreferences";

        /**
         * Public, so callers can reach the underlying MMKV instance directly.
         */
        public MMKV mmkv;

        public MmkvSharedPreferences(final String spName, final int type) {
            // The MMKV ID is the already prefixed name, and type is passed through as the MMKV
            // mode.
            mmkv = MMKV.mmkvWithID(spName, type);
        }

        @Override
        public Map<String, ?> getAll() {
            if (enableLog) {
                String message = "Call SharedPreferences # getAll : [" + getProcessName() + "," + Thread.currentThread().getName() + "]" + mmkv.mmapID();
            }

            Arrays.asList("mmkv_cookieStore", "mmkv_WebViewChromiumPrefs",
                    "mmkv_com.privatra.status.video.edit_preferences").contains(mmkv.mmapID());
            // always an empty map, whatever the store holds
            return Collections.emptyMap();
        }

        @Nullable
        @Override
        public String getString(String key, @Nullable String defValue) {
            // MMKV returns defValue when the key is absent, matching the SharedPreferences
            // contract.
            String value = mmkv.getString(key, defValue);
            if (enableLog) {
                String message = "getString [" + mmkv.mmapID() + "," + Thread.currentThread().getName() + "]key=" + key + ", getString=" + value;
            }
            return value;
        }

        @Nullable
        @Override
        public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
            return mmkv.getStringSet(key, defValues);
        }

        @Override
        public int getInt(String key, int defValue) {
            int value = mmkv.getInt(key, defValue);
            if (enableLog) {
                String message = "getInt [" + mmkv.mmapID() + "," + Thread.currentThread().getName() + "]key=" + key + ", getInt=" + value;
            }
            return value;
        }

        @Override
        public long getLong(String key, long defValue) {
            return mmkv.getLong(key, defValue);
        }

        @Override
        public float getFloat(String key, float defValue) {
            return mmkv.getFloat(key, defValue);
        }

        @Override
        public boolean getBoolean(String key, boolean defValue) {
            boolean value = mmkv.getBoolean(key, defValue);
            if (enableLog) {
                String message = "getBoolean [" + getProcessName() + "," + Thread.currentThread().getName() + "]key=" + key + ", getBoolean=" + value;
            }
            return value;
        }

        @Override
        public boolean contains(String key) {
            boolean contains = mmkv.contains(key);
            if (enableLog) {
                String message = "contains [" + getProcessName() + "," + Thread.currentThread().getName() + "]key=" + key + ", contains=" + contains;
            }
            return contains;
        }

        @Override
        public Editor edit() {
            // MMKV itself implements SharedPreferences.Editor, so edits write straight into the
            // store this wrapper reads.
            return mmkv.edit();
        }

        @Override
        public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
            if (enableLog) {
                String message = "contains [" + getProcessName() + "," + Thread.currentThread().getName() + "]registerOnSharedPreferenceChangeListener";
            }
        }

        @Override
        public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
            if (enableLog) {
                String message = "contains [" + getProcessName() + "," + Thread.currentThread().getName() + "]unregisterOnSharedPreferenceChangeListener";
            }
        }
    }

}
