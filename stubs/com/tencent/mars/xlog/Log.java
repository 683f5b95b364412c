// Stand-in for Tencent Mars xlog (com.tencent.mars:mars-xlog, not served here): the log front that forwards to the chosen implementation.
package com.tencent.mars.xlog;

public class Log {
    private static LogImp logImp;

    public interface LogImp {
        void appenderClose();
    }

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static void appenderClose() {
        if (logImp != null) {
            logImp.appenderClose();
        }
    }
}
