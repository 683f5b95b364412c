/*
 * Compile-time constants for this module: debugging off, its module name, and the release build
 * type.
 */
package app.evrovia;

public final class EvroViaConfig {
    public static final boolean DEBUG = false;
    public static final String MODULE_NAME = "com.lorlavia.module.evrovia";
    public static final String BUILD_TYPE = "release";
}
