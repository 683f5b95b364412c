/*
 * Stores the string values of one named scenario in a private SharedPreferences file named "h5_"
 * plus the given name, for example "h5_service" for the name "service".
 */
package com.elnerex.mobile.h5core.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnerex.mobile.h5api.api.H5Data;
import com.elnerex.mobile.h5core.env.H5Environment;

/** Data of one scenario, kept in the preferences file "h5_" + name. */
public class H5PrefData implements H5Data {
    private final SharedPreferences prefs;

    public H5PrefData(String name) {
        prefs = H5Environment.getContext().getSharedPreferences("h5_" + name, Context.MODE_PRIVATE);
    }

    @Override
    public void set(String key, String value) {
        // apply writes to disk in the background, and a get right after it already sees the new
        // value.
        prefs.edit().putString(key, value).apply();
    }

    @Override
    public String get(String key) {
        // Returns null when the key was never set.
        return prefs.getString(key, null);
    }
}
