package lib.platform.common.monitor.business.report;

import java.util.HashMap;

/** Holds the one listener that business monitor events are reported to. */
public final class BusinessMonitor {

    public interface Listener {
        void onEvent(String eventId, HashMap<String, String> params);
    }

    private static volatile Listener listener;

    private BusinessMonitor() {
    }

    public static void register(Listener l) {
        listener = l;
    }
}
