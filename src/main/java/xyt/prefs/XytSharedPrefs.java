/*
 * Stores the last recorded version number in a dedicated shared-preferences file.
 */
package xyt.prefs;

import android.content.Context;

import com.elnerex.mobile.component.sharedpref.IVivaSharedPref;
import com.elnerex.mobile.component.sharedpref.VivaSharedPref;

public class XytSharedPrefs {

    /**
     * The file name and key are persisted names; changing either loses previously saved values.
     */
    private static final String PREF_NAME = "sp_qv_xyt";

    private static final String KEY_LAST_VERSION = "last_version";

    private IVivaSharedPref sharedPref;

    public XytSharedPrefs(Context context) {
        sharedPref = VivaSharedPref.newInstance(context, PREF_NAME);
    }

    public long getLastVersion() {
        // Returns -1 when no version has been stored yet.
        return sharedPref.getLong(KEY_LAST_VERSION, -1);
    }

    public void setLastVersion(long version) {
        sharedPref.setLong(KEY_LAST_VERSION, version);
    }
}
