/*
 * Initialises the PrefsManager singleton with the app context and writes a long and a string. It
 * reads the long straight from the ve_config_sp preferences file to show where values land, and
 * reads the string back through PrefsManager. After remove, the getter must return the default it
 * is given.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Values written through PrefsManager land in its SharedPreferences file and read back. */
@RunWith(RobolectricTestRunner.class)
public class PrefsManagerTest {

    @Test
    public void storesValuesInItsPreferencesFile() {
        Context context = RuntimeEnvironment.getApplication();
        PrefsManager prefs = PrefsManager.getInstance();
        prefs.initContext(context);
        prefs.putLong("engine_version", 42L);
        prefs.putString("engine_name", "ve");

        assertEquals(42L, context.getSharedPreferences("ve_config_sp", Context.MODE_PRIVATE).getLong("engine_version", 0));
        assertEquals("ve", prefs.getString("engine_name", null));
        prefs.remove("engine_name");
        // A default of "none" rather than null proves the key is gone, not merely null.
        assertEquals("none", prefs.getString("engine_name", "none"));
    }
}
