/*
 * Fixed build metadata: release build type, debug off, version code 1, named "1.0".
 */
package net.jalvovia.monitor;

public final class MonitorConstants {
    public static final boolean DEBUG = false;

    public static final String LIBRARY_PACKAGE = "com.dordeno.mobile.platform.monitor";

    public static final String BUILD_TYPE = "release";

    public static final int VERSION_CODE = 1;

    public static final String VERSION_NAME = "1.0";
}
