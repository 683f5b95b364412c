/*
 * Declares a named store of string, boolean, int and long values, each read with a caller-supplied
 * default for missing keys, plus separate calls for secure strings and one call that empties the
 * store.
 */
package com.elnerex.mobile.component.sharedpref;

/**
 * A named key-value store. Secure strings are kept apart from the plain values.
 */
public interface IVivaSharedPref {

    boolean contains(String key);

    String getString(String key, String defValue);

    void setString(String key, String value);

    boolean getBoolean(String key, boolean defValue);

    void setBoolean(String key, boolean value);

    int getInt(String key, int defValue);

    void setInt(String key, int value);

    long getLong(String key, long defValue);

    void setLong(String key, long value);

    String getSecureString(String key, String defValue);

    void setSecureString(String key, String value);

    void clear();
}
