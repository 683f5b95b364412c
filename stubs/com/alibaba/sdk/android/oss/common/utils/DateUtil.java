// Stand-in for Alibaba OSS Android SDK (not served here): its clock, corrected by the skew to the server (none is ever set here).
package com.alibaba.sdk.android.oss.common.utils;

public class DateUtil {
    private static volatile long amendTimeSkewed = 0;

    public static long getFixedSkewedTimeMillis() {
        // The skew stays 0, so this returns the device clock; the SDK amends the clock from the
        // server time.
        return System.currentTimeMillis() + amendTimeSkewed;
    }
}
