// Stand-in for Alibaba OSS Android SDK (not served here): its log switch, which is off.
package com.alibaba.sdk.android.oss.common;

public class OSSLog {
    private static boolean enableLog = false;

    public static boolean isEnableLog() {
        // Always false: unlike the OSS SDK, this class has no method that turns logging on.
        return enableLog;
    }
}
