package editor.theme.stats;

/**
 * Build constants of the theme module.
 */
public final class ThemeConfig {

    /**
     * Compile-time constant, so code guarded by it is dropped from builds when false.
     */
    public static final boolean DEBUG = false;

    public static final String themeAppPackage = "com.selterel.garvotia.tool.theme";
    public static final String buildType = "release";
}
