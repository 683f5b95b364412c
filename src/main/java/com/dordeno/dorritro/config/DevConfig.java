/*
 * Decides per device whether to report crashes, ANRs and engine events and whether shouldUseKaka
 * holds, by comparing a remote rate with a local tag. Each tag is drawn once in 0 to 100, cached
 * in a static field and persisted through SpUtils, so a device keeps the same answer while the
 * rate stays put. The should methods read the remote config on every call and check the rate
 * before touching the tag.
 */
package com.dordeno.dorritro.config;

import app.remoteconfig.RemoteConfigManager;

import app.utils.BuildConfig;
import app.utils.SpUtils;
import app.log.Logger;

import java.io.Serializable;
import java.util.Random;

public class DevConfig implements Serializable {

    public static final String SPKEY_DEV_LOCAL_CRASH_TAG = "spkey_local_crash_tag_v444";
    public static final String SPKEY_DEV_LOCAL_ANR_TAG = "spkey_local_anr_tag_v444";
    public static final String SPKEY_DEV_LOCAL_ENGINE_TAG = "spkey_local_engine_tag_v444";
    public static final String SPKEY_DEV_KAKA_TAG = "spkey_local_engine_tag_v447";

    /**
     * Cached tags, where -1 means not loaded yet; a real tag is never -1 since nextInt(101) yields
     * 0 to 100.
     */
    private static int localReportCrashTag = -1;
    private static int localReportAnrTag = -1;
    private static int localReportEngineTag = -1;
    private static int localKakaTag = -1;
    /**
     * The -1 default switches the matching should method off.
     */
    private int crashReportRate = -1;

    private int anrReportRate = -1;

    private int useKakaRate = -1;

    private int engineReportRate = -1;

    private String engineReporter = "devreporter";
    /**
     * 5 * 60 * 1000 is 300000, returned by getRefreshTimeOrDefault unless the remote value is
     * negative.
     */
    private long refreshTime = 5 * 60 * 1000;

    /**
     * Tries memory, then SpUtils, and only when both give -1 draws a random tag and stores it; the
     * other three tag getters follow the same steps.
     */
    private static int getLocalAnrTag() {
        if (localReportAnrTag != -1) {
            Logger.info("DevConfig", "localReportAnrTag = " + localReportAnrTag);
            return localReportAnrTag;
        }
        localReportAnrTag = SpUtils.getInt(SPKEY_DEV_LOCAL_ANR_TAG, -1);
        if (localReportAnrTag == -1) {
            localReportAnrTag = new Random().nextInt(101);
            SpUtils.putInt(SPKEY_DEV_LOCAL_ANR_TAG, localReportAnrTag);
        }
        Logger.info("DevConfig", "localReportAnrTag = " + localReportAnrTag);
        return localReportAnrTag;
    }

    private static int getLocalCrashTag() {
        if (localReportCrashTag != -1) {
            Logger.info("DevConfig", "localReportCrashTag = " + localReportCrashTag);
            return localReportCrashTag;
        }
        localReportCrashTag = SpUtils.getInt(SPKEY_DEV_LOCAL_CRASH_TAG, -1);
        if (localReportCrashTag == -1) {
            localReportCrashTag = new Random().nextInt(101);
            SpUtils.putInt(SPKEY_DEV_LOCAL_CRASH_TAG, localReportCrashTag);
        }
        Logger.info("DevConfig", "localReportCrashTag = " + localReportCrashTag);
        return localReportCrashTag;
    }

    private static int getLocalEngineTag() {
        if (localReportEngineTag != -1) {
            Logger.info("DevConfig", "localReportEngineTag = " + localReportEngineTag);
            return localReportEngineTag;
        }
        localReportEngineTag = SpUtils.getInt(SPKEY_DEV_LOCAL_ENGINE_TAG, -1);
        if (localReportEngineTag == -1) {
            localReportEngineTag = new Random().nextInt(101);
            SpUtils.putInt(SPKEY_DEV_LOCAL_ENGINE_TAG, localReportEngineTag);
        }
        Logger.info("DevConfig", "localReportEngineTag = " + localReportEngineTag);
        return localReportEngineTag;
    }

    private static int getLocalKakaTag() {
        if (localKakaTag != -1) {
            Logger.info("DevConfig", "localKakaTag = " + localKakaTag);
            return localKakaTag;
        }
        localKakaTag = SpUtils.getInt(SPKEY_DEV_KAKA_TAG, -1);
        if (localKakaTag == -1) {
            localKakaTag = new Random().nextInt(101);
            SpUtils.putInt(SPKEY_DEV_KAKA_TAG, localKakaTag);
        }
        Logger.info("DevConfig", "localKakaTag = " + localKakaTag);
        return localKakaTag;
    }

    /**
     * Zero is returned as is; only negative values use the caller's default.
     */
    public static long getRefreshTimeOrDefault(long defaultValue) {
        long time = getRemoteConfig().refreshTime;
        if (time < 0) return defaultValue;
        return time;
    }

    /**
     * A missing remote object becomes the test values in debug and test builds and a plain
     * instance elsewhere, whose -1 rates make every should method return false.
     */
    private static DevConfig getRemoteConfig() {
        String key = BuildConfig.DEBUG_MODE || BuildConfig.TEST_MODE ? "debug_dev_config" : "RELEASE_DEV_CONFIG";
        DevConfig configBean = RemoteConfigManager.getInstance().getObject(key, DevConfig.class);
        if (configBean == null) {
            if (BuildConfig.DEBUG_MODE || BuildConfig.TEST_MODE){
                configBean = getTestValue();
            } else {
                configBean = new DevConfig();
            }
        }
        return configBean;
    }

    public static String getReporterName() {
        return getRemoteConfig().engineReporter;
    }

    /**
     * Tags lie in 0 to 100, so crash and ANR rates of 100 always pass, the engine rate of -1 never
     * does, and a useKakaRate of 30 passes for tags 0 to 30.
     */
    private static DevConfig getTestValue() {
        DevConfig configBean = new DevConfig();
        configBean.crashReportRate = 100;
        configBean.anrReportRate = 100;
        configBean.engineReportRate = -1;
        configBean.useKakaRate = 30;
        return configBean;
    }

    /**
     * Storing -1 as well makes the next getLocalEngineTag draw a fresh tag instead of reloading
     * the old one.
     */
    public static void resetLocalEngineTag() {
        localReportEngineTag = -1;
        SpUtils.putInt(SPKEY_DEV_LOCAL_ENGINE_TAG, localReportEngineTag);
        Logger.info("DevConfig", "call resetLocalEngineTag === ");
    }

    /**
     * Example: with a rate of 20, a tag of 15 reports and a tag of 21 does not; with a rate of 0
     * it returns before any tag is drawn or stored.
     */
    public static boolean shouldReportAnr() {
        int remoteAnrReportRate = getRemoteConfig().anrReportRate;
        Logger.info("DevConfig", "remoteAnrReportRate = " + remoteAnrReportRate);
        if (remoteAnrReportRate <= 0) return false;
        return getLocalAnrTag() <= remoteAnrReportRate;
    }

    public static boolean shouldReportCrash() {
        int remoteCrashReportRate = getRemoteConfig().crashReportRate;
        Logger.info("DevConfig", "remoteCrashReportRate = " + remoteCrashReportRate);
        if (remoteCrashReportRate <= 0) return false;
        return getLocalCrashTag() <= remoteCrashReportRate;
    }

    public static boolean shouldReportEngine() {
        int engineReportRate = getRemoteConfig().engineReportRate;
        Logger.info("DevConfig", "engineReportRate = " + engineReportRate);
        if (engineReportRate <= 0) return false;
        return getLocalEngineTag() <= engineReportRate;
    }

    public static boolean shouldUseKaka() {
        int useKakaRate = getRemoteConfig().useKakaRate;
        Logger.info("DevConfig", "useKakaRate = " + useKakaRate);
        if (useKakaRate <= 0) return false;
        return getLocalKakaTag() <= useKakaRate;
    }
}
