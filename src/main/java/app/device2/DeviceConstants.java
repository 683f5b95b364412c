package app.device2;

/**
 * Compile-time constants: the values are inlined into callers, so changing one means recompiling
 * those callers.
 */
public final class DeviceConstants {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String DEVICE_PACKAGE = "com.dordeno.mobile.platform.device";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";

}
