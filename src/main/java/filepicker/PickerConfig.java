/*
 * Compile-time constants: release build type, debug off, and the package name.
 */
package filepicker;

public final class PickerConfig {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "droidninja.filepicker";
}
