/*
 * Queues one config-count mismatch message per ttid and, on flush, sends each as a separate
 * analytics event before clearing the queue. Recording the same ttid again before a flush replaces
 * its message.
 */
package editor.template;

import app.core.base.context.AppContext;
import app.apkinfo.Analytics;

import java.util.HashMap;
import java.util.Map;

public class ConfigMonitor {
    private static final Map<String, String> pendingIssues = new HashMap<>();

    public static void recordConfigIssue(String ttid, int vcmConfig, int xytConfig) {
        // For example, ttid "a1" with 3 and 5 yields "a1,maxCount Config issue;vcm=3,xyt=5".
        String logMessage = ttid + ",maxCount Config issue;vcm=" + vcmConfig + ",xyt=" + xytConfig;
        pendingIssues.put(ttid, logMessage);
    }

    public static void flushConfigIssues() {
        for (Map.Entry<String, String> stringStringEntry : pendingIssues.entrySet()) {
            Map.Entry<String, String> entry = stringStringEntry;
            if (entry == null) {
                continue;
            }
            HashMap<String, String> issuesReportMap = new HashMap<>();
            issuesReportMap.put("errorInfo", entry.getValue());
            Analytics.getInstance().onKVEvent(AppContext.getContext(), "Dev_Event_Config_Monitor_218", issuesReportMap);
        }

        pendingIssues.clear();
    }
}
