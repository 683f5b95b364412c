/*
 * Holds compile-time constants for a release build: debug is off, the suffix is empty, the schema
 * version is 2 and a version name is fixed.
 */
package app.loading.config;

public final class LoadingConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.selterel.widget.loadingview";
    public static final String BUILD_TYPE = "release";
    public static final String SUFFIX = "";
    public static final int SCHEMA_VERSION = 2;
    public static final String VERSION_NAME = "0.8.0";
}
