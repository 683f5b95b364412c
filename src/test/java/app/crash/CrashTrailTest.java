/*
 * Sends one key-value event through Analytics, then reads CrashPacker's behaviour log text. It
 * expects the App_Open event recorded at start to be present and the probe to be the last entry,
 * written with its event id and parameter map.
 */
package app.crash;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import app.apkinfo.Analytics;
import app.crash.config.CrashPacker;

/**
 * Crash reports: from the app's start every behaviour event is kept in the crash packer's trail
 * (its userBehavior.txt section), newest last.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashTrailTest {

    @Test
    public void behaviourEventsFormTheCrashTrail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("from", "test");
        Analytics.getInstance().onKVEvent(RuntimeEnvironment.getApplication(), "Trail_Probe", params);

        String trail = CrashPacker.getInstance().getBehaviorLogs();
        assertTrue(trail.contains("App_Open"));
        // trim removes trailing whitespace, so endsWith looks at the last entry. "{from=test}" is
        // the HashMap's toString for its single entry.
        assertTrue(trail.trim().endsWith("EventId: Trail_Probe Params: {from=test}"));
    }
}
