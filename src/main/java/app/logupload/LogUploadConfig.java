/*
 * Compile-time constants for the log upload module: debugging off, its module name, and the
 * release build type.
 */
package app.logupload;

public final class LogUploadConfig {
    public static final boolean DEBUG = false;
    public static final String MODULE_NAME = "com.lorlavia.module.logupload";
    public static final String BUILD_TYPE = "release";
}
