/*
 * Wraps one SharedPreferences file. sp() resolves it from the given context's application context,
 * or from AppContext when no context is given. Typed getters catch ClassCastException and answer
 * the default, objects go through a fresh Gson as JSON strings, and all writes use apply.
 */
package app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.Map;
import java.util.Set;

import app.core.base.context.AppContext;

/**
 * The app's key-value preferences, in one SharedPreferences file. Objects are stored as JSON. A
 * value read as another type than it was written answers the default.
 */
public final class SpUtils {

    /**
     * JsonUtils' default store uses the same file name, so both classes share these keys.
     */
    private static final String SP_NAME = "app_preferences";
    private static final String KEY_REFER_PAGE = "refer_page";

    private SpUtils() {
    }

    private static SharedPreferences sp(Context context) {
        // The application context avoids holding an activity; a null context falls back to
        // AppContext, which must already be set.
        Context c = context != null ? context.getApplicationContext() : AppContext.getContext();
        return c.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static Map<String, ?> getAll(Context context) {
        return sp(context).getAll();
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        try {
            return sp(context).getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static String getValue(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static void putInt(String key, int value) {
        // A null context makes sp() use AppContext.
        putInt(null, key, value);
    }

    public static int getInt(Context context, String key, int defValue) {
        try {
            return sp(context).getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static int getInt(String key, int defValue) {
        return getInt(null, key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        try {
            return sp(context).getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        try {
            return sp(context).getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    /** Marks the key as set. */
    public static void putFlag(Context context, String key) {
        putBoolean(context, key, true);
    }

    public static void putStringSet(Context context, String key, Set<String> values) {
        sp(context).edit().putStringSet(key, values).apply();
    }

    public static Set<String> getStringSet(Context context, String key, Set<String> defValues) {
        try {
            // The returned set must not be modified, as the platform requires for getStringSet.
            return sp(context).getStringSet(key, defValues);
        } catch (ClassCastException e) {
            return defValues;
        }
    }

    public static void putObject(Context context, String key, Object value) {
        // A null value stores null, which removes the key.
        putString(context, key, value == null ? null : new Gson().toJson(value));
    }

    public static <T> T getObject(Context context, String key, Class<T> clazz) {
        // A value of another type reads as null through getString's default, so it also answers
        // null.
        String json = getString(context, key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // A new Gson is made on each call; malformed or mismatched JSON answers null.
            return new Gson().fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /** Stores the page that referred the current one, for behaviour logs. */
    public static void setReferPage(Context context, String page) {
        // Overwrites the previous referrer; only the latest one is kept.
        putString(context, KEY_REFER_PAGE, page);
    }
}
