/*
 * Sets up crash and ANR capture once per process. init creates the single instance, which
 * registers an ActivityTracker for lifecycle callbacks. In debug mode only xCrash is started;
 * otherwise a Java CrashHandler is installed first, then xCrash and app.core.CrashReporter. xCrash
 * writes native-crash and ANR logs, and its callbacks pass each log path to a packer and report an
 * event with the start step. handleAnrEvent and handleCrashEvent finish tracked activities and
 * kill the process on the matching event ID; they rely on init having set lifecycleTracker.
 */
package app.crash;

import android.app.Application;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.crash.collector.AnrPacker;
import app.crash.config.CrashPacker;
import app.log.Logger;
import app.utils.AppStartTracker;

import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;
import java.util.Map;

import xcrash.ICrashCallback;
import xcrash.XCrash;

/**
 * 崩溃与 ANR 捕获初始化
 */
public class CrashReporter {

    public static final String TAG = "CrashManager";
    /**
     * Guards init, so a second call returns without creating another instance or registering a
     * second tracker.
     */
    private static boolean initialized = false;

    private Application application;
    /**
     * Static so that the crash listener and the static event handlers can reach it; it is assigned
     * only in the constructor.
     */
    private static ActivityTracker lifecycleTracker;
    private static CrashReporter instance;

    /**
     * 事件ID
     */
    public static final String EVENT_CRASH = "dev_xCrash_create";
    public static final String EVENT_ANR = "dev_xAnr_create";
    public static final String KEY_LOG_PATH = "logPath";

    /**
     * Registers the tracker before any handler is installed, so activities created from here on
     * are recorded.
     */
    private CrashReporter(Application application) {
        this.application = application;
        lifecycleTracker = new ActivityTracker();
        application.registerActivityLifecycleCallbacks(lifecycleTracker);
    }

    private void installHandlers() {
        new CrashHandler(new CrashHandler.CrashListener() {
            @Override
            public void onCrash() {
                // Finishes every tracked activity and then kills this process, so the app ends
                // here after an uncaught Java exception.
                CrashReporter.getLifecycleTracker().finishAllActivities();
                //2. 进程结束
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

        // Any Throwable from these two initializations is ignored, so the Java handler above stays
        // installed even if they fail.
        try {
           instance.initXCrash();
            app.core.CrashReporter.init(application);
        } catch (Throwable e) {
        }
    }

    public static ActivityTracker getLifecycleTracker() {
        return lifecycleTracker;
    }

    public static void init(Application application, boolean debugSwitch) {
        if (initialized) {
            return;
        }
        initialized = true;

        // Both branches create the instance first because initXCrash and installHandlers use
        // instance and application. The debug branch skips the Java handler and
        // app.core.CrashReporter.
        if (debugSwitch) {
            CrashReporter.instance = new CrashReporter(application);
            instance.initXCrash();
        } else {
            CrashReporter.instance = new CrashReporter(application);
            instance.installHandlers();
        }
    }

    /**
     * 初始化日志收集
     */
    private void initXCrash() {
        Logger.info(TAG, "== CrashManager#initXCrashNew call == ");
        // Native-crash callback: passes the log path with a fixed 50.0F to
        // CrashPacker.packSampled, then reports EVENT_CRASH with isCrash true, the current start
        // step, the path and the emergency text.
        ICrashCallback crashCallback = new ICrashCallback() {
            @Override
            public void onCrash(String logPath, String emergency) throws Exception {
                Logger.info(TAG,"crashCallback = " + logPath);
                CrashPacker.getInstance().packSampled(logPath, 50.0F);
                Map<String, String> crashParams = new HashMap();
                crashParams.put("isCrash", "true");
                crashParams.put("startStep", AppStartTracker.getStartStep());
                crashParams.put("logPath", logPath);
                crashParams.put("emergency", emergency);
                UserBehaviorLog.onAliEvent(EVENT_CRASH, crashParams);
            }
        };
        // Same pattern for ANRs, using AnrPacker, EVENT_ANR and isCrash false.
        ICrashCallback anrCallback = new ICrashCallback() {
            @Override
            public void onCrash(String logPath, String emergency) throws Exception {
                Logger.info(TAG,"anrCallback = " + logPath);
                AnrPacker.getInstance().packSampled(logPath, 50.0F);
                Map<String, String> anrParams = new HashMap();
                anrParams.put("isCrash", "false");
                anrParams.put("startStep", AppStartTracker.getStartStep());
                anrParams.put("logPath", logPath);
                anrParams.put("emergency", emergency);
                UserBehaviorLog.onAliEvent(EVENT_ANR, anrParams);
            }
        };

        // Stays 0 if the package lookup fails; the value is passed to xCrash as a string.
        int appVerCode = 0;
        try {
            appVerCode = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Thread-name regular expressions passed as the white list for dumping all threads in
        // native crash logs.
        String[] includeThreads = {
                "^xcrash\\.sample$",
                "^Signal Catcher$",
                "^Jit thread pool$",
                ".*(R|r)ender.*",
                ".*Chrome.*",
        };

        XCrash.init(application,
                new XCrash.InitParameters()
                        .setAppVersion(String.valueOf(appVerCode))
                        .disableJavaCrashHandler()
                        .enableNativeCrashHandler()
                        .setNativeRethrow(false)
                        .setNativeLogCountMax(10)
                        .setNativeDumpAllThreadsWhiteList(includeThreads)
                        .setNativeDumpAllThreadsCountMax(10)
                        .setNativeCallback(crashCallback)
                        .setAnrRethrow(true)
                        .setAnrLogCountMax(10)
                        .setAnrCallback(anrCallback)
                        .setPlaceholderCountMax(3)
                        .setPlaceholderSizeKb(512)
                        .setLogFileMaintainDelayMs(1000));
    }

    /**
     * 收到 ANR 事件时结束所有 Activity 并结束进程
     */
    public static void handleAnrEvent(String key, Map<String, String> eventData) {
        // Null data or an empty key is ignored, and any key other than EVENT_ANR does nothing.
        if (eventData == null || TextUtils.isEmpty(key)) {
            return;
        }
        if (key.equals(EVENT_ANR)) {
            lifecycleTracker.finishAllActivities();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Same as handleAnrEvent, but it reacts only to EVENT_CRASH.
     */
    public static void handleCrashEvent(String key, Map<String, String> eventData) {
        if (eventData == null || TextUtils.isEmpty(key)) {
            return;
        }
        if (key.equals(EVENT_CRASH)) {
            lifecycleTracker.finishAllActivities();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
