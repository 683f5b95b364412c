/*
 * Installs a crash handler and, outside debug and QA builds, enables Crashlytics collection. On
 * each uncaught exception, a remote config switch decides whether the listener sends an analytics
 * event with process, thread, message and stack text. The listener then closes logging and calls
 * restartApp, which relaunches the app a bounded number of times before ending the process.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import app.asset.CrashHandler;
import app.apkinfo.Analytics;
import app.log.Logger;
import app.log.LogManager;
import app.remoteconfig.RemoteConfigManager;
import app.utils.BuildConfig;
import app.utils.DeviceInfo2;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;

/**
 * 基于Crashlytics
 */
public class CrashReporter {

    public static void init(Application application) {
        // Both branches register the handler; only non-debug, non-QA builds also enable
        // Crashlytics.
        if (BuildConfig.debug || BuildConfig.qa) {
            registerCrashHandler(application);
        }else{
            registerCrashHandler(application);
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        }


    }

    /**
     * 读取异常的栈信息
     */
    private static String stackTraceToString(Throwable e) {
        // Returns null when there is no throwable; an empty trace gives an empty string, which the
        // caller treats like null.
        if (e == null || e.getStackTrace() == null) {
            return null;
        }
        StringBuilder exceptionStr = new StringBuilder();
        StackTraceElement[] elements = e.getStackTrace();
        for (StackTraceElement traceElement : elements) {
            exceptionStr.append(traceElement.toString()).append("\n");
        }
        return exceptionStr.toString();
    }

    private static void registerCrashHandler(Application application) {

        CrashHandler crashHandler = CrashHandler.getInstance();
        // 注册crashHandler
        crashHandler.init(application);

        // 处理回调时区分不同的环境
        crashHandler.setListener((thread, ex) -> {
            // Only a value equal to OPEN, ignoring case, sets isCatch; QA builds read a different
            // key from other builds.
            boolean isCatch = "OPEN".equalsIgnoreCase(
                    RemoteConfigManager.getInstance()
                            .getValue(BuildConfig.qa ? "debug_catch_all_java_crash_v3_5_0" : "RELEASE_CATCH_ALL_JAVA_CRASH_V_3_5_0"
                    ));
            Logger.log("CrashServiceImpl", "isCatch = " + isCatch);

            if (isCatch) {
                // Kept in its own try so a failed report cannot stop the restart steps that
                // follow.
                try {
                    final HashMap<String, String> params =
                            new HashMap<String, String>();
                    if (Build.VERSION.SDK_INT >= 28) {
                        params.put("process", Application.getProcessName());
                    }
                    params.put("thread", thread.getName());
                    params.put("message", ex.getMessage());
                    String exToString = stackTraceToString(ex);
                    if (!TextUtils.isEmpty(exToString)) {
                        params.put("stackInfo", exToString);
                    }
                    Analytics.getUserBehaviorService().onKVEvent(
                            application,
                            "Catch_Java_Crash",
                            params);

                    Logger.log("CrashServiceImpl", params.toString());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            try {
                // The WebView multi-process message on the two listed brands is only logged as
                // blocked.
                if (("oppo".equalsIgnoreCase(DeviceInfo2.getBrand()) || "samsung".equalsIgnoreCase(DeviceInfo2.getBrand()))
                        && ex.getMessage().contains("Using WebView from more than one process")) {
                    Logger.log("CrashServiceImpl", "Block: 『Using WebView from more than one process』");
                } else {
                    Logger.log("CrashServiceImpl", "call Crashlytics.logException ");
                    boolean isDebug = BuildConfig.debug;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                return false;
            }

            // Closed before restartApp because that call ends the process through Runtime.exit.
            LogManager.close();

            // Any throwable from restartApp, such as a missing launch intent, is caught here and
            // the listener returns false.
            try {
                restartApp(application);
                return isCatch;
            } catch (Throwable e) {
                e.printStackTrace();
                return false;
            }
        });

    }

    private static void restartApp(Context context) {
        Logger.e("Zento 主动 restartApp , from CrashServiceImpl restartApp");
        // Relaunch happens only while the stored count is below 3: counts 0, 1 and 2 relaunch with
        // the extra set to 1, 2 and 3; at 3 the process just exits.
        if (BuildConfig.getAppCrashRestartTimes() < 3) {
            // The restart intent clears the existing task and starts the launcher activity as its
            // new root.
            Intent intent = Intent.makeRestartActivityTask(
                    context.getPackageManager()
                            .getLaunchIntentForPackage(context.getPackageName())
                            .getComponent());
            intent.putExtra("appCrashCauseRestartTimes", BuildConfig.getAppCrashRestartTimes() + 1);
            context.startActivity(intent);
        }
        Runtime.getRuntime().exit(0);
    }
}
