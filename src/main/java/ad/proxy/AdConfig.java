package ad.proxy;

/**
 * Build constants of the ad library.
 */
public final class AdConfig {

    /**
     * Fixed at false here, whatever the app's build type.
     */
    public static final boolean DEBUG = false;

    public static final String LIBRARY_PACKAGE_NAME = "com.dordeno.dorritro.lib.ad";

    public static final String BUILD_TYPE = "release";
}
