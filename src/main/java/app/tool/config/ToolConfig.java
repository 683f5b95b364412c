/*
 * Build-time constants: a package name, a debug flag set to false and the release build type.
 */
package app.tool.config;

public final class ToolConfig {

    public static final String PACKAGE_NAME                    = "com.selterel.garvotia.tool.download";
    public static final boolean DEBUG                          = false;
    public static final String BUILD_TYPE                      = "release";

}
