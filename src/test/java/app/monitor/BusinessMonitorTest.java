/*
 * Expects EventReporter to be initialised already by app start. It reports an export failure with
 * code -7 and the message "disk full", then searches Robolectric's captured log lines under the
 * EventReporter tag for one that carries the event name and all three fields.
 */
package app.monitor;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.monitor.report.EventReporter;

/**
 * Business monitoring: the app's start (the router map RouterAppNoLazyFramework) gives the monitor
 * its sink; a failed export reported there reaches the behaviour log as Dev_Event_Biz_Monitor.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessMonitorTest {

    @Test
    public void exportFailureReachesBehaviourLog() {
        assertTrue(EventReporter.isInitialized());

        EventReporter.ExportEvents.fail(-7, "disk full");

        boolean found = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventReporter")) {
            // All four substrings must be in the same line; the |= keeps found true once any line
            // has matched.
            found |= item.msg.contains("Dev_Event_Biz_Monitor") && item.msg.contains("business=Export")
                    && item.msg.contains("errorCode=-7") && item.msg.contains("message=disk full");
        }
        assertTrue(found);
    }
}
