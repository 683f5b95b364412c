/*
 * Reads typed values from a Bundle or a JSONObject without throwing on a missing or mistyped
 * value. Each read returns the given default, or "" for strings, when the container is null, the
 * key is absent or the value has another type. getClass loads a class by name and logs instead of
 * throwing when the class is not there.
 */
package com.elnerex.mobile.h5core.util;

import android.os.Bundle;

import com.elnerex.mobile.h5api.util.H5Log;

import org.json.JSONObject;

/** Typed reads of start parameters and script parameters. */
public final class H5Utils {

    private H5Utils() {
    }

    public static boolean contains(Bundle bundle, String key) {
        return bundle != null && key != null && bundle.containsKey(key);
    }

    public static String getString(Bundle bundle, String key) {
        // The default is "", so callers can use the result without a null check.
        return getString(bundle, key, "");
    }

    public static String getString(Bundle bundle, String key, String def) {
        Object value = bundle == null ? null : bundle.get(key);
        // Only real Strings count: a stored Integer 5 gives the default, not "5".
        return value instanceof String ? (String) value : def;
    }

    public static String getString(JSONObject json, String key) {
        return json == null ? "" : json.optString(key, "");
    }

    public static boolean getBoolean(Bundle bundle, String key, boolean def) {
        Object value = bundle == null ? null : bundle.get(key);
        // Strings are not parsed here, so a String "true" yields def.
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public static int getInt(Bundle bundle, String key, int def) {
        Object value = bundle == null ? null : bundle.get(key);
        // Integer values are used directly, while a Long or another Number type falls through to
        // def. Strings are parsed, so "42" gives 42, and "4.2" or "abc" give def.
        if (value instanceof Integer) {
            return (Integer) value;
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException ignored) {
            }
        }
        return def;
    }

    public static double getDouble(Bundle bundle, String key, double def) {
        Object value = bundle == null ? null : bundle.get(key);
        // Any Number is widened, so Integer 3 gives 3.0. Strings such as "2.5" are parsed, and
        // "NaN" parses as well.
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble((String) value);
            } catch (NumberFormatException ignored) {
            }
        }
        return def;
    }

    /** @return the class of that name, or null when it is not there */
    public static Class getClass(String className) {
        try {
            // A null name makes Class.forName throw NullPointerException, which this catch does
            // not handle.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            H5Log.e("H5Utils", "no class " + className, e);
            return null;
        }
    }
}
