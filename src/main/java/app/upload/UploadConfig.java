/*
 * Holds compile-time constants: debug flag, package name and build type.
 */
package app.upload;

public final class UploadConfig {
    public static final boolean DEBUG = false;
    public static final String UPLOAD_PACKAGE = "com.selterel.tool.upload";
    public static final String BUILD_TYPE = "release";

}
