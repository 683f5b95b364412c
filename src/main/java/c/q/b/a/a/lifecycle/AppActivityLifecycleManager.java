/*
 * Acts as the app's Application.ActivityLifecycleCallbacks singleton. It keeps a static list of
 * weak activity references, adding one on create and removing it on destroy, and counts created
 * and started activities. The started count crossing 1 and 0 marks foreground and background
 * transitions. On those transitions it posts event-bus events, shows or requests an app-open ad,
 * schedules a delayed local notification and runs throttled cache cleanup on a worker thread. It
 * also drives SchemeManager's listener in lifecycle order: capture the splash intent on create,
 * update main visibility on start and dispatch the scheme on resume.
 */
package c.q.b.a.a.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import app.main.common.base.util.NetworkUtils;
import app.utils.JsonUtils;
import app.utils.SpUtils;
import app.main.common.base.util.file.DiskCacheCleaner;
import app.main.common.base.util.file.FileCleaner;
import lib.platform.framework.status.AppStatus;
import app.module.shared.web.H5Utils;
import com.dordeno.dorritro.eventbus.EventBusHelper;
import app.apkinfo.Analytics;
import app.log.Logger;
import app.lib.tools.log.SessionHelper;
import app.crash.report.ExceptionReporter;
import app.core.base.context.AppContext;
import c.q.b.a.a.scheme.SchemeManager;
import app.ad.AppOpenAdManager;
import app.asset.AudioConfig;
import app.language.LanguageHelper;
import app.remoteconfig.RemoteConfigManager;

import com.facebook.FacebookActivity;
import com.google.android.gms.ads.AdActivity;
import com.privatra.status.video.edit.page.SplashActivity;
import com.privatra.dorritro.library.commonutils.ToastUtils;
import com.dordeno.dorritro.base.BaseActivity;
import com.dordeno.dorritro.eventbus.AppLifeCycleEvent;
import com.dordeno.dorritro.eventbus.LocalPushEvent;
import com.dordeno.dorritro.eventbus.NeedBackToHomeEvent;
import com.dordeno.dorritro.home.page.MainActivity;
import com.dordeno.dorritro.home.utils.NotificationHelper;
import com.dordeno.dorritro.task.ThreadPoolTaskManagerKt;
import com.dordeno.jallarix.sns.R;
import com.selterel.hybrid.biz.CommonWebPage;
import com.selterel.veldatro.page.ToolBoxActivity;
import com.elnerex.mobile.h5core.ui.H5Activity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取当前运行的Activity和Activity栈
 */
public class AppActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "AppActivityLifecycleManage";
    private static volatile AppActivityLifecycleManager instance;
    /**
     * Kept in creation order, so the last element is the newest activity still alive. Entries are
     * weak, so the list does not keep an activity from being collected.
     */
    public static List<WeakReference<Activity>> activityStack = new ArrayList<>();
    /**
     * Number of activities between onStart and onStop. For example: A starts (1), B starts (2), A
     * stops (1) with no background event, then B stops (0) and the background work runs.
     */
    private int startedCount = 0;
    /**
     * Number of activities between onCreate and onDestroy; reaching 0 on destroy posts AppStatus.
     */
    private int createdCount = 0;
    private WeakReference<Activity> currentActivityRef;
    private int resumedActivityHash = 0;

    /**
     * Splash and AdActivity screens are kept out of the app-open-ad show and request calls in
     * onActivityStarted and onActivityStopped.
     */
    private boolean isNotSplashOrAd(Activity activity){
        if (activity instanceof SplashActivity) {
            return false;
        } else if (activity instanceof AdActivity) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Private so that only getInstance builds it. The isRegistered check registers this object
     * once, so backToMainActivity receives NeedBackToHomeEvent.
     */
    private AppActivityLifecycleManager() {
        if (!EventBusHelper.getInstance().isRegistered(this)) {
            EventBusHelper.getInstance().register(this);
        }
    }

    /**
     * 单例模式
     */
    public static AppActivityLifecycleManager getInstance() {
        // Double-checked locking; the volatile instance field makes other threads see a fully
        // constructed object.
        if (instance == null) {
            synchronized (AppActivityLifecycleManager.class) {
                if (instance == null) {
                    instance = new AppActivityLifecycleManager();
                }
            }
        }
        return instance;
    }


    /**
     * Finishes every live activity that is not MainActivity and not already finishing. The list
     * itself is left alone here; entries are removed later in onActivityDestroyed, so the for-each
     * does not change the list it is walking.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backToMainActivity(NeedBackToHomeEvent needBackToHomeEvent) {
        if (activityStack != null && activityStack.size() > 0) {
            for (WeakReference<Activity> activityRef : activityStack) {
                if (activityRef.get() != null && !(activityRef.get() instanceof MainActivity) && !activityRef.get().isFinishing()) {
                    activityRef.get().finish();
                }
            }
        }
    }


    /**
     * Unlike backToMainActivity, this also finishes MainActivity. The stack entries are removed as
     * each onActivityDestroyed arrives.
     */
    public void finishAllActivities() {
        for (WeakReference<Activity> activityRef : activityStack) {
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * 获取当前Activity栈
     */
    public List<WeakReference<Activity>> getActivityStack() {
        return activityStack;
    }

    public int getStartedCount() {
        return startedCount;
    }

    public int getCreatedCount() {
        return createdCount;
    }

    /**
     * Returns the last appended entry, meaning the most recently created activity not yet
     * destroyed, not the started activity held in currentActivityRef. On an empty stack, get(-1)
     * throws IndexOutOfBoundsException.
     */
    public WeakReference<Activity> getCurrentActivityRef() {
        return activityStack.get(activityStack.size() - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.log(activity.toString() + "#onActivityCreated");
        Logger.info("App onActivityCreated:", activity.toString());
        this.createdCount++;
        SessionHelper.startSession(AppContext.getContext(), false);
        LanguageHelper.initLanguage(activity);
        // Portrait is forced unless a BaseActivity allows landscape, and never on the listed
        // Facebook, toolbox, web, splash or ad screens. A failure from setRequestedOrientation is
        // logged and reported, and a failure while reporting is swallowed, so creation always
        // continues.
        if (!(activity instanceof BaseActivity) || !((BaseActivity) activity).isAllowLandScape()) {
            if (!(activity instanceof FacebookActivity) && !(activity instanceof ToolBoxActivity) &&
                    !(activity instanceof CommonWebPage) && !(activity instanceof SplashActivity) && !(activity instanceof AdActivity)) {
                try {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //禁止旋转屏幕
                } catch (Exception e) {
                    Logger.error(String.valueOf(e));
                    try {
                        ExceptionReporter.reportException(e);
                    } catch (Exception e2) {
                    }
                }
            }
        }
        // captureSplashIntent runs after the add, storing a SplashActivity's launch data until a
        // later onActivityResumed dispatches it.
        activityStack.add(new WeakReference<>(activity));


        SchemeManager.getListener().captureSplashIntent(activity);

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.log(activity.toString() + "#onActivityDestroyed");
        Logger.info(TAG, "App onActivityDestroyed: " + activity.toString());
        this.createdCount--;
        // Fires only when the last activity is destroyed. The first AppStatus argument is then
        // true; the second is true only if startedCount is also 0.
        if (this.createdCount == 0) {
            EventBusHelper.getInstance().post(AppStatus.create(this.createdCount <= 0, this.startedCount > 0 ? false : true));
        }

        // A session starts on every create, but it ends only when MainActivity is destroyed.
        if (activity instanceof MainActivity) {
            SessionHelper.endSession();
        }
        // Matching is by identity, so exactly one entry is removed. The break right after remove
        // is required, because continuing a for-each over an ArrayList after removing from it
        // throws ConcurrentModificationException.
        for (WeakReference<Activity> activityWeakReference : activityStack) {
            if (activityWeakReference.get() != null && activity == activityWeakReference.get()) {
                activityStack.remove(activityWeakReference);
                break;
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.log(activity.toString() + "#onActivityPaused");
        Logger.info(TAG, "App onActivityPaused: " + activity.toString());
    }

    @Override
    public void onActivityResumed(final Activity activity) {
        Logger.log(activity.toString() + "#onActivityResumed");
        Logger.info(TAG, "App onActivityResumed: " + activity.toString());

        // The offline toast shows on every resume while no network is connected, not only at
        // launch.
        if (!NetworkUtils.isNetworkConnected(activity)) {
            ToastUtils.showTypedToast(activity, AppContext.getContext().getString(R.string.str_no_network_tips),
                    Toast.LENGTH_SHORT, ToastUtils.ToastType.NO_NETWORK);
        }

        resumedActivityHash = activity.hashCode();

        // Runs on every resume, but SchemeManager acts only once MainActivity has started. A link
        // captured on the splash screen is therefore dispatched when a later screen resumes.
        SchemeManager.getListener().handleLaunchScheme(activity);
        EventBusHelper.getInstance().post(AppStatus.create(false, false));

        EventBusHelper.getInstance().post(new LocalPushEvent("type_close"));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.log(activity.toString() + "#onActivityStarted");
        Logger.info("App onActivityStarted:", activity.toString());
        this.startedCount++;
        currentActivityRef = new WeakReference<>(activity);

        SchemeManager.getListener().updateMainVisible(activity);

        // The first start after the count was 0 marks a return to the foreground. The Ad_Trigger
        // analytics event is logged only when AppOpenAdManager.lastShowMillis is non-zero.
        if (this.startedCount == 1) {
            EventBusHelper.getInstance().post(AppLifeCycleEvent.newMoveToforegroundInstance());
            if(isNotSplashOrAd(activity)) {
                AppOpenAdManager.showIfReady(activity);
            }

            // 从后台回到前台
            if (AppOpenAdManager.lastShowMillis != 0) {
                HashMap<String, String> extras = new HashMap<>();
                extras.put("from", "back_app");
                extras.put("ad_format", "openscreen");
                Analytics.getInstance().onKVEvent(activity, "Ad_Trigger", extras);
            }
        }

        if (activity instanceof H5Activity) H5Utils.setImmersive(activity, true);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.log(activity.toString() + "#onActivityStopped");
        Logger.info("App onActivityStopped:", activity.toString());
        Logger.info("App System language :", Locale.getDefault().getLanguage());
        this.startedCount--;
        Logger.info("App onActivityStopped:","count = " + this.startedCount);

        // The last started activity has stopped, so the app is in the background.
        if (this.startedCount == 0) {
            EventBusHelper.getInstance().post(AppLifeCycleEvent.newMoveToBackgroundInstance());
            EventBusHelper.getInstance().post(AppStatus.create(this.createdCount <= 0, this.startedCount > 0 ? false : true));

            scheduleBackgroundNotification(activity);

            if(isNotSplashOrAd(activity)){
                AppOpenAdManager.requestAd();
            }

            // Runs on a pool thread to keep file work off the main thread. The interval is in
            // seconds: 10 * 60 = 600 s, times 1000 = 600000 ms, so two background transitions
            // within 10 minutes clean only once. The timestamp is saved before cleaning starts, so
            // a failing cleanup still waits a full interval. The cap works out to 200 * 1024 *
            // 1024 = 209715200 bytes.
            ThreadPoolTaskManagerKt.getExecutor().execute(() -> {
                final long CLEAR_INTERVAL_TIME = 10 * 60; // 至少需要间隔 10 分钟才能执行下一次清理
                long now = System.currentTimeMillis();
                long last = JsonUtils.getLong("sp_last_cache_time_v1118", 0);
                if (now - last > CLEAR_INTERVAL_TIME * 1000) {
                    JsonUtils.putLong("sp_last_cache_time_v1118", now);

                    // 清理 log 日志
                    FileCleaner.deleteOldFiles(AudioConfig.getStoragePath() + "log", 3);

                    // 清理模板下载目录
                    long maxCacheSize = 200 * 1024 * 1024; // 200MB
                    DiskCacheCleaner.trimToSize(AudioConfig.rootPath + "mAst Tamil" + File.separator + "Templates" + File.separator + "dl", maxCacheSize);

                } else {
                    Logger.debug("DiskUtil", "-- 未执行清理任务，距离上次执行间隔未超过 " + CLEAR_INTERVAL_TIME + " 秒 ------");
                }
            });
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    /**
     * 应用进入后台后，按远程配置延时发送通知
     * @param lastActivity 最后一个进入后台的 Activity
     */
    private void scheduleBackgroundNotification(Activity lastActivity){
        // When this flag is true, no notification is scheduled.
        if (SpUtils.getBoolean(lastActivity, "sp_key_double_back_flag", false)) {
            return;
        }
        // With no remote value, or JSON that fails to parse, isForeground stays 0 and nothing is
        // sent. optInt returns 0 for a missing key, so a missing delayTime falls back to 20 below.
        // For example, {"delayTime":30,"isForeground":2} gives a foreground push after 30 s.
        int delayTime = 20;
        int isForeground = 0;
        String str = RemoteConfigManager.getInstance().getString("RELEASE_LOCAL_NOTIFICATION_3_3_6");
        if (!TextUtils.isEmpty(str)) {
            try{
                JSONObject json = new JSONObject(str);
                delayTime = json.optInt("delayTime");
                isForeground = json.optInt("isForeground");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        // isForeground 为 0 时不发送通知
        if (isForeground == 0) return;
        final int notificationType = isForeground;
        int delay = delayTime != 0 ? delayTime : 20; // 20s
        // Posted on the last activity's decor view with delay * 1000 ms (20 gives 20000). At run
        // time the started count is checked again, so coming back to the foreground within the
        // delay cancels the send. A value of 2 starts a foreground push; any other non-zero value
        // sends a local notification.
        lastActivity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.info(TAG, "app background 6s");
                if (getStartedCount() != 0){
                    Logger.info(TAG, "app is running");
                    return;
                }
                if (notificationType == 2) {
                    NotificationHelper.startForegroundPush(lastActivity);
                } else {
                    NotificationHelper.sendLocalNotification(lastActivity);
                }
            }
        }, delay * 1000);
    }
}
