package app.device2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.HashMap;

/**
 * Receiver for device events. State 1 means the first init needed no relogin; state 2 means a
 * register call succeeded.
 */
public interface DeviceReporter {
    /**
     * Source-only marker: it is discarded at compile time, so reflection cannot see it.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.PARAMETER})
    @interface ReportTarget {
        int ANNOTATED_FIELD = 0X00000001;
        int ANNOTATED_PARAM = 0X00000002;
    }

    void onDeviceStateChanged(int deviceState);

    void reportEvent(String eventId, HashMap<String, String> params);
}
