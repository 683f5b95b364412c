/*
 * Sends one Push_Show key-value event through Analytics, with the status, message id and trace as
 * string values.
 */
package app.base.common.report.push;

import app.apkinfo.Analytics;
import app.core.base.context.AppContext;

import java.util.HashMap;

/**
 * Reports push notification events.
 */
public final class StatisticsHelper {

    private StatisticsHelper() {
    }

    /**
     * A push was shown: its state (1 shown), message id, and the channel it came through
     * (trace).
     */
    public static void reportPushShow(int pushStatus, String msgId, int trace) {
        // Every value goes as a string, so status 1 and trace 3 are sent as "1" and "3".
        HashMap<String, String> params = new HashMap<>();
        params.put("status", String.valueOf(pushStatus));
        params.put("msgId", msgId);
        params.put("trace", String.valueOf(trace));
        Analytics.getInstance().onKVEvent(AppContext.getContext(), "Push_Show", params);
    }
}
