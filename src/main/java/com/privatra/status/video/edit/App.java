/*
 * Runs process-wide startup. attachBaseContext starts timing, initializes MMKV, gives WebView a
 * per-process data directory, records startTimeMillis and posts a start-cost report. onCreate then
 * runs a fixed sequence of framework, crash, analytics, module-service, notification, upload,
 * editor-engine and Branch setup, most steps wrapped in StatisticsUtils.measure. Order matters:
 * initFramework sets AppConfig before later steps read its debug flag, and the activity lifecycle
 * callbacks are registered before the posted report runs on the main looper. Static
 * startTimeMillis and trimMemoryCount are the shared state. The memory callbacks report to
 * analytics and ask MemoryManager to free caches.
 */
package com.privatra.status.video.edit;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.multidex.MultiDexApplication;

import c.g.a.a.a.f_2;
import c.g.a.a.a.g_2;
import app.core.base.context.AppContext;
import app.core.MmkvStore;
import lib.core.base.app.framework.memory.MemoryManager;
import c.q.b.a.a.lifecycle.AppActivityLifecycleManager;
import app.utils.JsonUtils;
import app.utils.AppConfig;
import lib.core.config.app.settings.StartupTimer;
import app.utils.SpUtils;
import app.sdk.component.cloud.upload.UploadManager;
import app.apkinfo.Analytics;
import app.log.Logger;
import lib.support.feature.user.behavior.ServiceInitializer;
import lib.support.startup.boot.Bootstrap;
import lib.support.startup.channel.ChannelConfig;
import lib.module.stats.helper.open.OpenHelper;
import lib.module.insight.app.common.init.AnalyticsModule;
import app.crash.config.CrashPacker;
import lib.module.report.event.behavior.EventReporter;
import app.log.LogManager;

import com.privatra.status.video.edit.page.SplashActivity;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.dordeno.dorritro.router.v2.ModuleServiceV2;
import com.dordeno.dorritro.utils.StatisticsUtils;
import com.dordeno.jallarix.common.OnBehaviorEventListener;
import com.dordeno.jallarix.common.UserBehaviorLog;
import com.tencent.mmkv.MMKV;
import com.lorlavia.mobile.common.service.language.ILanguageService;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.selterel.garvotia.module.service.IAppNotLazyFrameworkService;
import com.selterel.garvotia.module.service.notification.INotificationService;
import com.elnerex.mobile.h5api.util.H5Log;

import io.branch.referral.Branch;
import io.reactivex.exceptions.UndeliverableException;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class App extends MultiDexApplication
{
    private static final String LOG_TAG = "mAstApp";
    /**
     * Set at the end of attachBaseContext and read by reportStartCost; it stays 0 until then.
     */
    public static long startTimeMillis = 0;

    /**
     * Compared with the current process name so that only the app's secondary processes get a
     * WebView directory suffix.
     */
    private static final String APP_PACKAGE_NAME = "com.privatra.status.video.edit";

    /**
     * From Android 9, WebView will not share a data directory between processes of one app, and
     * the suffix has to be set before WebView is used in the process. Each non-main process
     * therefore gets its process name as suffix, or "dir_" plus the clock modulo 100 when no name
     * is known; a clock value ending in 34 gives "dir_34".
     */
    private void setupWebViewDataSuffix()
    {
        String processName = resolveProcessName();
        if (!APP_PACKAGE_NAME.equals(processName) && !getPackageName().equals(processName))
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            {
                if (!TextUtils.isEmpty(processName))
                {
                    WebView.setDataDirectorySuffix(processName);
                }
                else
                {
                    WebView.setDataDirectorySuffix("dir_" + System.currentTimeMillis() % 100);
                }
            }
        }
    }

    /**
     * Runs after initFramework, which sets AppConfig.debug and logEnabled to false, so with those
     * values the logging and test-mode branch is skipped.
     */
    private void initBranch()
    {
        if (AppConfig.debug ||
                AppConfig.logEnabled)
        {
            Branch.enableLogging();
            Branch.enableTestMode();
        }

        Branch.getAutoInstance(this);
    }

    /**
     * Repeats the suffix logic of setupWebViewDataSuffix during onCreate, with the same process
     * and API checks.
     */
    private void setupWebView()
    {
        String processName = resolveProcessName();
        if (!APP_PACKAGE_NAME.equals(processName) && !getPackageName().equals(processName))
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            {
                if (!TextUtils.isEmpty(processName))
                {
                    WebView.setDataDirectorySuffix(processName);
                }
                else
                {
                    WebView.setDataDirectorySuffix("dir_" + System.currentTimeMillis() % 100);
                }
            }
        }
    }

    private void initUserBehaviour()
    {
        ServiceInitializer.init(this);
    }

    /**
     * Must run before anything that reads AppConfig. The QA flag can only turn on in DEBUG
     * builds, from the stored "debug_use_QA_Server" preference.
     */
    private void initFramework()
    {
        AppContext.init(this);
        Logger.setEnabled(false);
        // Because debug is set to false here, the else branch runs and QA stays off; the stored
        // preference is consulted only when debug is true.
        AppConfig.setDebug(false);

        if (AppConfig.debug)
        {
            boolean bool1 = SpUtils.getBoolean(this, "debug_use_QA_Server", false);
            AppConfig.setQa(bool1 | false);
        }
        else
        {
            AppConfig.setQa(false);
        }

        AppConfig.setLogEnabled(false);
        AppConfig.setFlavor("googleplay");
        AppConfig.setAppKey("YOUR_XY_APP_KEY");
        ChannelConfig.init(this);
        Bootstrap.init(this);
    }

    /**
     * H5Log's debug flag copies AppConfig.debug, so this step has to follow initFramework. H5 log
     * lines are forwarded to Logger.d.
     */
    private void initCrashManager(long startTimeStamp)
    {
        app.crash.CrashReporter.init(this, false);
        H5Log.setDebug(AppConfig.debug);
        H5Log.setListener((tag, msg) -> {
            Logger.d(tag, msg);
        });

        long stamp = System.currentTimeMillis();
        // Elapsed time since startTimeStamp, which onCreate takes right after initFramework.
        Logger.i(LOG_TAG, "FrameworkUtil.prepare timestamp:" + (stamp - startTimeStamp));
    }

    private void setupBehaviorListener()
    {
        // Each behaviour event goes to both reporters, then to the crash manager. Exceptions from
        // the crash manager are dropped so one failing sink does not break the caller.
        UserBehaviorLog.setOnBehaviorEventListener(new OnBehaviorEventListener()
        {
            @Override
            public void onEvent(String key, Map<String, String> map)
            {
                CrashPacker.getInstance().recordEvent(key, map);

                EventReporter.getInstance().report(key, map);
                try
                {
                    app.crash.CrashReporter.handleAnrEvent(key, map);
                    app.crash.CrashReporter.handleCrashEvent(key, map);
                }
                catch (Exception ex)
                {
                }
            }
        });
    }

    private void initStatisticsSdk()
    {
        OpenHelper.init(this);
    }

    /**
     * Installed as RxJava's global error handler. An UndeliverableException reports its cause's
     * message under the Dev_Evt_Sys_ClassNotFound event and returns. IOException,
     * InterruptedException, NullPointerException, IllegalArgumentException and
     * IllegalStateException are ignored. ClassNotFoundException is reported under the same event,
     * and anything else falls through with no effect. None of the branches rethrows e, so these
     * errors stop here rather than going to the thread's uncaught-exception handler, where RxJava
     * sends them when no handler is set.
     */
    private void handleRxError(Throwable e) throws Exception
    {
        if (e instanceof UndeliverableException)
        {
            Throwable cause = e.getCause();
            String message = "UndeliverableException=" + cause;

            HashMap<String, String> map = new HashMap<>();
            map.put("msg", cause.getMessage());
            Analytics.getInstance().onKVEvent(getApplicationContext(), "Dev_Evt_Sys_ClassNotFound", map);
            return;
        }

        if (e instanceof IOException)
        {
            return;
        }

        if (e instanceof InterruptedException)
        {
            return;
        }

        if (e instanceof NullPointerException || e instanceof IllegalArgumentException)
        {
            return;
        }

        if (e instanceof IllegalStateException)
        {
            return;
        }

        if (e instanceof ClassNotFoundException)
        {
            HashMap<String, String> map = new HashMap<>();
            map.put("msg", e.getMessage());
            Analytics.getInstance().onKVEvent(getApplicationContext(), "Dev_Evt_Sys_ClassNotFound", map);
        }

        String message = "unknown exception=" + e;
    }

    /**
     * Math.random() is in [0, 1), so the result lies between -1999999 and -1000000; 0.25 gives
     * -(250000 + 1000000) = -1250000. Used as the PendingIntent request code so that two
     * notifications rarely share one, since with FLAG_UPDATE_CURRENT the later intent's extras
     * would replace the earlier one's.
     */
    private static int randomNotificationId()
    {
        return (int) -(Math.random() * 1000000 + 1000000);
    }

    private void setupRxErrorHandler()
    {
       io.reactivex.plugins.RxJavaPlugins.setErrorHandler(e -> {
            handleRxError(e);
        });
    }

    /**
     * Uses reflection on the runtime's internal Daemons classes. The first block raises the
     * finalizer timeout to Long.MAX_VALUE, and the second calls the superclass's stop() on the
     * FinalizerWatchdogDaemon INSTANCE, so a slow finalize() no longer trips the watchdog. The
     * blocks are separate so that a missing class or field in one does not skip the other;
     * failures are only printed.
     */
    private void disableFinalizerWatchdog()
    {
        try
        {
            Class c = Class.forName("java.lang.Daemons");
            Field maxField = c.getDeclaredField("MAX_FINALIZE_NANOS");
            maxField.setAccessible(true);
            maxField.set(null, Long.MAX_VALUE);
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchFieldException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        try
        {
            Class<?> clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            if (clazz.getSuperclass() != null)
            {
                Method method = clazz.getSuperclass().getDeclaredMethod("stop");
                method.setAccessible(true);
                Field field = clazz.getDeclaredField("INSTANCE");
                field.setAccessible(true);
                method.invoke(field.get(null));
            }
        }
        catch (Throwable t2)
        {
            t2.printStackTrace();
        }
    }

    /**
     * Each service is looked up by interface and initialized only if ModuleServiceMgr returns one;
     * a null result skips it.
     */
    private void initModuleServices()
    {
        IAppNotLazyFrameworkService frameworkService = ModuleServiceMgr.getService(IAppNotLazyFrameworkService.class);
        if (frameworkService != null)
        {
            frameworkService.init();
        }

        ILanguageService languageService = ModuleServiceMgr.getService(ILanguageService.class);
        if (languageService != null)
        {
            languageService.init();
        }
    }

    /**
     * On API 28 and above the framework is asked directly; below that, the running processes are
     * scanned for this pid. Returns an empty string when the list has no entry for this pid, and
     * null when the ActivityManager or its list is unavailable. Both callers guard their use with
     * an API 28 check and TextUtils.isEmpty.
     */
    private String resolveProcessName()
    {
        if (Build.VERSION.SDK_INT >= 28)
        {
            return Application.getProcessName();
        }

        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am != null ? am.getRunningAppProcesses() : null;
        if (processInfos != null)
        {
            for (ActivityManager.RunningAppProcessInfo appProcess : processInfos)
            {
                if (appProcess.pid == android.os.Process.myPid())
                {
                    return appProcess.processName;
                }
            }

            return "";
        }

        return null;
    }

    /**
     * Returns false while the keyguard is active or when no process list is available. Otherwise
     * it returns true only if this pid's entry reports IMPORTANCE_FOREGROUND, and the loop stops
     * at that entry.
     */
    private boolean isAppInForeground()
    {
        KeyguardManager kgMgr = (KeyguardManager) this.getSystemService(Context.KEYGUARD_SERVICE);
        boolean isLocked = kgMgr.inKeyguardRestrictedInputMode();
        if (isLocked)
        {
            return false;
        }
        boolean isForeground = false;

        int deviceNum = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list == null)
        {
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo appPro : list)
        {
            if (appPro.pid == deviceNum)
            {
                if (appPro.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                {
                    isForeground = true;
                }
                break;
            }
        }
        return isForeground;
    }

    /**
     * Runs from the runnable posted in attachBaseContext, so allCost spans from attach to the end
     * of the main-thread task that also runs onCreate. Only costs from 10 to 20000 ms are
     * reported; 1234 ms gives allCost "1234" and allCostInt "12". mode depends on whether any
     * activity was created yet and mode2 on process importance. The cost is persisted only for
     * foreground starts, and an exception is only logged.
     */
    private void reportStartCost(Context base)
    {
        long endTimeMillis = System.currentTimeMillis();
        long allCost = endTimeMillis - startTimeMillis;
        Logger.i("AppApp", "cost =" + allCost);

        if (allCost >= 10 && allCost <= 20000)
        {
            try
            {
                HashMap<String, String> map = new HashMap<>();
                map.put("allCost", String.valueOf(allCost));
                map.put("allCostInt", String.valueOf(allCost / 100));

                int activityCount = AppActivityLifecycleManager.getInstance().getCreatedCount();
                if (activityCount > 0)
                {
                    map.put("mode", "Foreground");
                    JsonUtils.putLong("sp_key_last_start_cost_timev118", allCost);
                    JsonUtils.putString("sp_key_last_start_mode_118", "Foreground");

                    // The current activity reference can be empty, so the page name is added only
                    // when it still resolves.
                    if (AppActivityLifecycleManager.getInstance().getCurrentActivityRef().get() != null)
                    {
                        String localClassName = AppActivityLifecycleManager.getInstance().getCurrentActivityRef().get().getLocalClassName();
                        map.put("page", localClassName);
                    }
                    Logger.i("AppApp", "前台启动 cost =" + allCost);
                }
                else
                {
                    map.put("mode", "Background");
                    JsonUtils.putString("sp_key_last_start_mode_118", "Background");
                    Logger.i("AppApp", "后台启动 cost =" + allCost);
                }

                String mode2 = isAppInForeground() ? "Foreground" : "Background";
                map.put("mode2", mode2);

                Analytics.getInstance().onKVEvent(base, "EVENT_APP_START_COST", map);
                StartupTimer.report(StartupTimer.COST);
            }
            catch (Exception ex)
            {
                Logger.i("AppApp", "Exception e =" + ex.getLocalizedMessage());
            }

            Logger.i("AppApp", "cost =" + allCost);
        }
    }

    private void initModuleServiceV2()
    {
        ModuleServiceV2.init(this);
    }

    private void initAnalyticsModule()
    {
        AnalyticsModule.init(this);
    }

    /**
     * Registered in onCreate, ahead of the posted reportStartCost, so the created-activity count
     * it reads includes activities started in between.
     */
    private void registerActivityCallbacks(long startTimeStamp)
    {
        registerActivityLifecycleCallbacks(AppActivityLifecycleManager.getInstance());
        long stamp = System.currentTimeMillis();
        Logger.i(LOG_TAG, "initActivityRegister timestamp:" + (stamp - startTimeStamp));
    }

    /**
     * Receives events from the upload component, logs them and forwards the id and map unchanged
     * to analytics.
     */
    private void onUploadEvent(String id, HashMap map)
    {
        String msg = id + " ---- " + map;
        Logger.d("MidComponentFileUpload", msg);

        Analytics.getInstance().onKVEvent(getApplicationContext(), id, map);
    }

    private void initXYUploadManager()
    {
        UploadManager.init(this, (id, map) -> {
            onUploadEvent(id, map);
        });
    }

    /**
     * Rounds the duration since startTimeStamp up into 50 ms buckets. 120 ms gives 120 / 50 + 1 =
     * 3 and time "150", and an exact 100 ms also gives "150", because the +1 always moves to the
     * next bucket.
     */
    private void reportCreateDuration(long startTimeStamp)
    {
        long endTimeStamp = System.currentTimeMillis();

        Logger.i(LOG_TAG, " VideoPlug BehaviorPlug timestamp:" + (endTimeStamp - startTimeStamp));

        long allCost = endTimeStamp - startTimeStamp;
        long groupCost = allCost / 50 + 1;

        HashMap<String, String> map = new HashMap<>();
        map.put("time", String.valueOf(groupCost * 50));
        Analytics.getInstance().onKVEvent(this, "Dev_App_Create_Duration", map);
        f_2.b(new g_2("YOUR_TIKTOK_CLIENT_KEY"));
    }

    /**
     * super.attachBaseContext must run first, because getMainLooper, getSystemService and
     * getPackageName below delegate to the base context. MMKV is initialized here, before any part
     * of onCreate runs.
     */
    @Override
    public void attachBaseContext(final Context base)
    {
        StatisticsUtils.beginAttach();
        super.attachBaseContext(base);

        StartupTimer.mark(StartupTimer.ATTACH);
        StatisticsUtils.afterAttach();

        StatisticsUtils.measure("MMKV.initialize", () -> MMKV.initialize(base));
        StatisticsUtils.measure("WebView.set01", () -> setupWebViewDataSuffix());

        // Taken after the MMKV and WebView steps, so their time is not part of the reported start
        // cost.
        startTimeMillis = System.currentTimeMillis();

        String msg = "attachBaseContextTime =" + startTimeMillis;

        // Posting defers the report until the main thread finishes its current task, which also
        // runs onCreate.
        new Handler(getMainLooper())
                .post(() -> reportStartCost(base));
    }

    @Override
    public SharedPreferences getSharedPreferences(final String name, final int mode)
    {
        // Every SharedPreferences lookup is routed through MmkvStore (MMKV) instead of the
        // platform store.
        return MmkvStore.init(false).getSharedPreferences(name, mode);
    }

    @Override
    public void onCreate()
    {
        // AppConfig.debug is read here, before initFramework sets it.
        if (AppConfig.debug)
        {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
        }

        StatisticsUtils.beginCreate();

        super.onCreate();
        StatisticsUtils.measure("WebView.set02", () -> setupWebView());
        StatisticsUtils.measure("UserBehaviourInit.init", () -> initUserBehaviour());
        StatisticsUtils.measure("FrameworkUtil.setContextxxx", () -> initFramework());
        // Base time for the crash-init log, the activity-registration log and
        // reportCreateDuration.
        long startTimeStamp = System.currentTimeMillis();

        StatisticsUtils.measure("CrashManager.init", () -> initCrashManager(startTimeStamp));
        StatisticsUtils.measure("CrashCallback", () -> setupBehaviorListener());
        StatisticsUtils.measure("initOpenHelper01", () -> initStatisticsSdk());

        StatisticsUtils.measure(" ModuleServiceV2.init", () -> initModuleServiceV2());

        StatisticsUtils.measure(" initOldModuleService", () -> initModuleServices());
        StatisticsUtils.measure("initOpenHelper02", () -> initAnalyticsModule());

        StatisticsUtils.measure("FrameworkUtil.prepare()", () -> AppContext.prepare());
        StatisticsUtils.measure("registerActivityLifecycleCallbacks", () -> registerActivityCallbacks(startTimeStamp));

        SpUtils.setReferPage(getApplicationContext(), "userbehivor_referpage");

        Analytics.getInstance().onKVEvent(this, "App_Open", new HashMap<String, String>());

        // Each notification opens SplashActivity as a launcher entry with CLEAR_TOP. Messages with
        // a non-empty event also carry the unique message id and tag extras, and both branches
        // draw a fresh random request code.
        StatisticsUtils.measure("INotificationServiceWork", () -> {
            INotificationService notificationService = ModuleServiceMgr.getService(INotificationService.class);
            if (notificationService != null)
            {
                notificationService.setPendingIntentCallback((context, messageData, notificationMessage) -> {
                    Intent intent = new Intent(context, SplashActivity.class);
                    int requestCode;
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addCategory("android.intent.category.LAUNCHER");

                    if (!TextUtils.isEmpty(messageData.getEvent()))
                    {
                        intent.putExtra("event_todo_code", messageData.getTodoCode());
                        intent.putExtra("event_todo_content", messageData.getTodoContent());
                        intent.putExtra("event_message_id", messageData.getMsgId());
                        intent.putExtra("unique_messageid", messageData.getStrXYMsgId());
                        intent.putExtra("xy_message_tag", messageData.getMsgTag());
                        intent.putExtra("message_type", messageData.getMessageType());
                        requestCode = randomNotificationId();
                    }
                    else
                    {

                        intent.putExtra("event_todo_code", messageData.getTodoCode());
                        intent.putExtra("event_todo_content", messageData.getTodoContent());
                        intent.putExtra("event_message_id", messageData.getMsgId());
                        intent.putExtra("message_type", messageData.getMessageType());
                        requestCode = randomNotificationId();
                    }
                    return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                });
            }
        });

        StatisticsUtils.measure("XYUploadManager.init", () -> initXYUploadManager());

        // The engine load flag is cleared before the load is started.
        StatisticsUtils.measure("syscLoadEngineSdk", () -> {
            IEditorService editorService = ModuleServiceMgr.getService(IEditorService.class);
            editorService.setEngineLoadState(false);
            editorService.syscLoadEngineSdk();
        });

        StatisticsUtils.measure("TikTokOpenApiFactory.init", () -> reportCreateDuration(startTimeStamp));

        StatisticsUtils.measure("Branch.init", () -> initBranch());

        //记录App启动的前后台模式
        try
        {
            HashMap<String, String> map1 = new HashMap<>();
            String mode2 = isAppInForeground() ? "Foreground" : "Background";
            map1.put("mode2", mode2);
            Analytics.getInstance().onKVEvent(this, "EVENT_APP_START_MODE_V1_2_1", map1);
        }
        catch (Exception ex)
        {
        }

        // The Rx handler is installed near the end, so Rx errors delivered before this point still
        // get RxJava's default handling.
        setupRxErrorHandler();
        disableFinalizerWatchdog();

        StatisticsUtils.endCreate();

        StartupTimer.mark(StartupTimer.CREATE);
    }

    /**
     * Reports the event before MemoryManager clears caches.
     */
    @Override
    public void onLowMemory()
    {
        super.onLowMemory();

        Analytics.getInstance().onKVEvent(getApplicationContext(), "On_low_Memory", new HashMap<String, String>());
        MemoryManager.clearCache(this);
    }

    @Override
    public void onTerminate()
    {
        Logger.e(LOG_TAG, "application terminated");
        super.onTerminate();
        LogManager.close();
    }

    /**
     * Counts onTrimMemory calls for the life of the process to cap the analytics events.
     */
    public static int trimMemoryCount = 0;

    /**
     * Each call passes the level to MemoryManager, and UI_HIDDEN also clears caches. Calls 1 to 19
     * report the level with isUpLimit false, call 20 reports only isUpLimit true, and later calls
     * report nothing. Memory trimming still runs on those later calls, because the counter check
     * comes after it.
     */
    @Override
    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        if (level == TRIM_MEMORY_UI_HIDDEN)
        {
            MemoryManager.clearCache(this);
        }
        MemoryManager.onTrim(this, level);

        trimMemoryCount += 1;
        if (trimMemoryCount > 20)
        {
            return;
        }
        if (trimMemoryCount == 20)
        {
            HashMap<String, String> map = new HashMap<>();
            map.put("isUpLimit", "true");
            Analytics.getInstance().onKVEvent(getApplicationContext(), "On_Trim_Memory", map);
        }
        else
        {
            HashMap<String, String> map = new HashMap<>();
            map.put("level", String.valueOf(level));
            map.put("isUpLimit", "false");
            Analytics.getInstance().onKVEvent(getApplicationContext(), "On_Trim_Memory", map);
        }
    }
}
