/*
 * Fixed build constants for the banner module, read as static fields; nothing assigns them at run
 * time.
 */
package app.banner;

/**
 * Build-time constants for the banner module; DEBUG is fixed off.
 */
public final class BannerBuildConfig {
    public static final boolean DEBUG = false;
    public static final String MODULE_NAME = "com.lorlavia.module.banner";
    public static final String BUILD_TYPE = "release";
}
