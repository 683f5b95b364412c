package core.common.base.android.utils;

/**
 * Build flags of the home feed: whether this build talks to one of the test servers. Release
 * builds use neither.
 */
public final class BuildConfig {
    public static final boolean isIntelCloudServer = false;
    public static final boolean isGoogleMyServer = false;

    private BuildConfig() {
    }
}
