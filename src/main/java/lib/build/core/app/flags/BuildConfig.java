package lib.build.core.app.flags;

/**
 * Whether remote configs are read under their debug keys and fall back to test values; both off
 * in release builds.
 */
public final class BuildConfig {
    public static final boolean useDebugConfig = false;
    public static final boolean useTestConfig = false;

    private BuildConfig() {
    }
}
