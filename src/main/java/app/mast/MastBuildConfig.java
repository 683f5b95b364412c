/*
 * Fixed release-build flags; code that reads them keeps its own copies, so changing one requires
 * recompiling every class that reads it.
 */
package app.mast;

/**
 * Compile-time build flags; static final, so inlined where they are read.
 */
public final class MastBuildConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.garvotia.mast";
    public static final String BUILD_TYPE = "release";
}
