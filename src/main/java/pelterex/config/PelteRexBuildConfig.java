/*
 * Compile-time constants for this library build: release type, debugging off, version code 1,
 * version name 1.0.
 */
package pelterex.config;

public final class PelteRexBuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.dordeno.mobile.component.pelterex";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
