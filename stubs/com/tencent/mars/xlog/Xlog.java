// Stand-in for Tencent Mars xlog (not served; its native appender can't load on the JVM): keeps the settings it is opened with and writes no files.
package com.tencent.mars.xlog;

public class Xlog implements Log.LogImp {
    private static String logDir;
    private static String namePrefix;
    private static boolean consoleLogOpen;

    public static void open(boolean isLoadLib, int level, int mode, String cacheDir, String logDir, String nameprefix, String pubkey) {
        Xlog.logDir = logDir;
        Xlog.namePrefix = nameprefix;
    }

    public static void setConsoleLogOpen(boolean isOpen) {
        consoleLogOpen = isOpen;
    }

    @Override
    public void appenderClose() {
        logDir = null;
        namePrefix = null;
    }
}
