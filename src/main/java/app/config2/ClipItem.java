/*
 * Holds compile-time build constants: a debug flag, package name and build type.
 */
package app.config2;

public final class ClipItem {
    public ClipItem() {
    }

    public static final boolean debug = false;

    public static final String packageName = "com.privatra.mobile.tagview";

    public static final String buildType = "release";
}
