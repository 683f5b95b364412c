/*
 * Stores the container's string values through an IVivaSharedPref instance named "h5_secure". The
 * instance is created on first use and reused after that, and every value goes through its secure
 * string calls.
 */
package com.elnerex.mobile.h5core.data;

import com.elnerex.mobile.component.sharedpref.IVivaSharedPref;
import com.elnerex.mobile.component.sharedpref.VivaSharedPref;
import com.elnerex.mobile.h5api.api.H5Data;
import com.elnerex.mobile.h5core.env.H5Environment;

/** The container's own data, kept encrypted. */
public class H5SecureData implements H5Data {
    private IVivaSharedPref prefs;

    /**
     * Creating the store lazily means nothing is made until the first set or get.
     */
    private IVivaSharedPref prefs() {
        if (prefs == null) {
            prefs = VivaSharedPref.newInstance(H5Environment.getContext(), "h5_secure");
        }
        return prefs;
    }

    @Override
    public void set(String key, String value) {
        prefs().setSecureString(key, value);
    }

    @Override
    public String get(String key) {
        // Passes null as the default, so a key with no stored value gives null.
        return prefs().getSecureString(key, null);
    }
}
