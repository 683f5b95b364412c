/*
 * Fixed build constants: the component's package name, a release build type, and debugging
 * switched off.
 */
package face;

public final class CacheConfig {

    public static final String PACKAGE_NAME = "com.example.mobile.component.facecache";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
}
