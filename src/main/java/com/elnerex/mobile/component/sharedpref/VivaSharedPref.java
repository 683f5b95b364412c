/*
 * Implements IVivaSharedPref with two private SharedPreferences files opened once in the
 * constructor: plain values go to the file named by the caller, and secure strings go to the same
 * name with "_secure" appended. Instances come only from newInstance, since the constructor is
 * private.
 */
package com.elnerex.mobile.component.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * IVivaSharedPref over two private SharedPreferences files: the named one, and a second one
 * ("&lt;name&gt;_secure") for secure strings.
 */
public class VivaSharedPref implements IVivaSharedPref {

    private final SharedPreferences sp;
    private final SharedPreferences secureSp;

    private VivaSharedPref(Context context, String name) {
        // Uses the application context when there is one, so the store does not keep a
        // shorter-lived context such as an Activity alive.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sp = app.getSharedPreferences(name, Context.MODE_PRIVATE);
        secureSp = app.getSharedPreferences(name + "_secure", Context.MODE_PRIVATE);
    }

    public static IVivaSharedPref newInstance(Context context, String name) {
        return new VivaSharedPref(context, name);
    }

    @Override
    public boolean contains(String key) {
        // Checks only the plain file, so a key written only with setSecureString reports false.
        return sp.contains(key);
    }

    @Override
    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    @Override
    public void setString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following get sees the new value, but a crash right after may lose it.
        sp.edit().putString(key, value).apply();
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    @Override
    public void setBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    @Override
    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    @Override
    public void setInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    @Override
    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    @Override
    public void setLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    @Override
    public String getSecureString(String key, String defValue) {
        return secureSp.getString(key, defValue);
    }

    @Override
    public void setSecureString(String key, String value) {
        secureSp.edit().putString(key, value).apply();
    }

    @Override
    public void clear() {
        // Both files are emptied, each with its own asynchronous apply.
        sp.edit().clear().apply();
        secureSp.edit().clear().apply();
    }
}
