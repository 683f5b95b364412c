/*
 * Holds fixed constants: a fragment package name, the release build flavor and a disabled debug
 * flag.
 */
package app.init;

public final class AppConstants {

    public static final String FRAGMENT_PACKAGE = "com.selterel.module.app.fragment";

    /**
     * 构建类型标记
     */
    public static final String BUILD_FLAVOR = "release";

    /**
     * 是否为DEBUG
     */
    public static final boolean DEBUG_ENABLED = false;
}
