/*
 * Build constants; ShortLinkClient reads DEBUG to decide whether to add body logging.
 */
package app.shortlink3;

public final class UclinkConfig {
    public static final boolean DEBUG = false;
    public static final String APP_PACKAGE = "com.selterel.uclink";
    public static final String BUILD_TYPE = "release";
}
