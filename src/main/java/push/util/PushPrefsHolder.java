/*
 * Holds the application context and lazily opens the "viva_push" shared preferences from it. init
 * must run before getPrefs, which returns null until then.
 */
package push.util;

import android.content.Context;

import com.elnerex.mobile.component.sharedpref.IVivaSharedPref;
import com.elnerex.mobile.component.sharedpref.VivaSharedPref;

public class PushPrefsHolder {
    private static String PREF_NAME = "viva_push";
    private static IVivaSharedPref prefs;
    private static Context appContext;


    public static IVivaSharedPref getPrefs() {
        if (prefs == null && appContext != null) {
            prefs = VivaSharedPref.newInstance(appContext, PREF_NAME);
        }
        return prefs;
    }

    public static void init(Context context) {
        appContext = context;
    }
}
