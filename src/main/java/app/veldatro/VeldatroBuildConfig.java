/*
 * Fixed build constants for this module: a release build, debugging off, and its application id.
 */
package app.veldatro;

public final class VeldatroBuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.selterel.veldatro";
    public static final String BUILD_TYPE = "release";
}
