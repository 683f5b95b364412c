package app.utils;

/**
 * Build flags of the shared modules. This is a release build for the store channel: every
 * debug, QA and test switch is off.
 */
public final class BuildConfig {

    public static final boolean DEBUG = com.privatra.status.video.edit.BuildConfig.DEBUG;
    public static final boolean debug = DEBUG;
    public static final boolean isDebug = DEBUG;
    public static final boolean IS_DEBUG = DEBUG;
    public static final boolean DEBUG_MODE = DEBUG;
    public static final boolean debugMode = DEBUG;
    public static final boolean debugBuild = DEBUG;
    public static final boolean DEBUG_TOOL = DEBUG;
    public static final boolean DEBUG_CROP = DEBUG;
    public static final boolean REMOTE_CONFIG_DEBUG = DEBUG;
    public static final boolean NETWORK_LOG = DEBUG;
    public static final boolean isMockErrorEnabled = DEBUG;

    public static final boolean qa = com.privatra.status.video.edit.BuildConfig.IS_QA;
    public static final boolean isQA = qa;
    public static final boolean isQaBuild = qa;
    public static final boolean internal = qa;

    public static final boolean TEST = false;
    public static final boolean IS_TEST = TEST;
    public static final boolean TEST_MODE = TEST;
    public static final boolean testMode = TEST;
    public static final boolean testBuild = TEST;
    public static final boolean isTest = TEST;
    public static final boolean TEST_ENV = TEST;
    public static final boolean isTestEnvironment = TEST;
    /** Whether the build talks to the production test server; off in the store build. */
    public static final boolean isProd = false;

    public static final boolean TRACK_ENABLED = true;
    public static final String CHANNEL = com.privatra.status.video.edit.BuildConfig.FLAVOR;
    public static final String appKey = com.privatra.status.video.edit.BuildConfig.XY_APPKEY;

    private BuildConfig() {
    }

    /** How often the app was restarted after a crash in a row (see CrashReporter). */
    public static int getAppCrashRestartTimes() {
        return AppConfig.getAppCrashRestartTimes();
    }
}
