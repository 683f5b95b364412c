/*
 * Fixed build constants for the update module: a release build with debugging off, and its
 * application id.
 */
package app.update;

public final class UpdateBuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.selterel.update";
    public static final String BUILD_TYPE = "release";
}
