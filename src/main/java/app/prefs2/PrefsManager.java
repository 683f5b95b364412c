/*
 * Wraps one named preference store that holds device and account ids and a first-launch marker.
 * init must run before use; until then every getter and checkFirstLaunch return their default
 * (false, 0 or null) and saveIds does nothing.
 */
package app.prefs2;

import android.content.Context;

import com.elnerex.mobile.component.sharedpref.IVivaSharedPref;
import com.elnerex.mobile.component.sharedpref.VivaSharedPref;

/**
 * desc   : SharedPreferences manager
 */
public class PrefsManager {
    private static PrefsManager instance;

    private IVivaSharedPref prefs;

    public static final String PREFS_NAME = "KakaAnalysisSP";
    public static final String KEY_DUID = "duid";
    public static final String KEY_AUID = "auid";
    public static final String KEY_FIRST_LAUNCH = "first_launch";

    private PrefsManager() {
    }

    public static PrefsManager getInstance() {
        if (instance == null) {
            synchronized (PrefsManager.class) {
                if (instance == null) {
                    instance = new PrefsManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.prefs = VivaSharedPref.newInstance(context, PREFS_NAME);
    }

    public boolean checkFirstLaunch() {
        if (prefs == null) return false;

        // Returns true only on the first call for this store: the key is written at that point, so
        // later calls find it and return false. The literal key equals KEY_FIRST_LAUNCH.
        if (prefs.contains("first_launch")) {
            return false;
        } else {
            prefs.setBoolean("first_launch", true);
            return true;
        }
    }

    public void saveIds(long duid, String auid) {
        if (prefs == null) return;
        // Both ids are written in the same call, so duid and auid are saved together.
        prefs.setLong("duid", duid);
        prefs.setString("auid", auid);
    }

    public long getDuid() {
        if (prefs == null) return 0;
        return prefs.getLong("duid", 0);
    }

    public String getAuid() {
        if (prefs == null) return null;
        return prefs.getString("auid", null);
    }

}
