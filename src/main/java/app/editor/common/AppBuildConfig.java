/*
 * Fixed build flags for a release build with debugging off and a set package name.
 */
package app.editor.common;

public final class AppBuildConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.lorlavia.mobile.project";
    public static final String BUILD_TYPE = "release";
}
