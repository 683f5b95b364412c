/*
 * Keeps static page and timing state from the activity lifecycle for analytics. Resume records the
 * page name and time, pause sends a page event with the time spent since that resume, and a
 * counter of started activities detects entering and leaving the foreground. When that counter
 * falls to zero, a background-switch event carries the foreground time and the preceding
 * background gap, and an upload is requested. EventFactory reads the current page and
 * EventProducer reads isForeground.
 */
package app.report;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.Logger;

import com.garrato.analysis.mobile.ub.model.AnalysisData;

import kaka.analysis.core.AnalysisCore;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private volatile static String previousPageName;
    private volatile static String currentPageName;
    private volatile static long resumedAt; // activity onResume 时间，用于记录 activity 停留时间
    private volatile static long startedAt; // activity onStart 时间，用于记录前台时间
    private volatile static long stoppedAt; // activity onStop 时间，用于记录后台时间
    private volatile static long lastBackgroundTime; // start计算 后台时常
    /**
     * Rises from 0 on the first start and returns to 0 when the last started activity stops; a
     * stop at 0 stays at 0.
     */
    private static int activityCount; // 统计启动的 activity 个数，用于统计启动和退出到后台
    private static final String BACKGROUND_NAME = "Background";
    public static final String TAG = ActivityTracker.class.getSimpleName();

    public ActivityTracker() {
        // The first resumed page reports "Application" as its previous page.
        currentPageName = "Application";
    }

    public static String getCurrentPageName() {
        return currentPageName;
    }

    public static boolean isForeground() {
        return activityCount != 0;
    }


    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (activityCount == 0) {
            startedAt = System.currentTimeMillis();
            long backgroundTime = 0;
            // Example: stopped at 10000 ms and started at 25000 ms gives 15000 ms; before any
            // stop, or with a clock that moved backwards, the gap is 0.
            if (stoppedAt != 0 && startedAt - stoppedAt >= 0) {
                backgroundTime = startedAt - stoppedAt;
            }
            // Held until the next background switch and reported there beside this session's
            // foreground time.
            lastBackgroundTime = backgroundTime;
        }
        activityCount++;
        Logger.debug(TAG, "KakaEventHelper KakaLifeCycle onActivityStarted =" + activityCount);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        Logger.debug(TAG, "KakaEventHelper KakaLifeCycle onActivityResumed=" + activityCount + ",name=" + activity.getClass().getSimpleName());
        previousPageName = currentPageName;
        // Each occurrence of "Activity" is removed, so MainActivity becomes Main.
        currentPageName = activity.getClass().getSimpleName().replace("Activity", "");
        resumedAt = System.currentTimeMillis();
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        Logger.debug(TAG, "KakaEventHelper KakaLifeCycle onActivityPaused=" + activityCount);
        long stayTime = 0;
        if (resumedAt != 0 && System.currentTimeMillis() - resumedAt >= 0) {
            stayTime = System.currentTimeMillis() - resumedAt;
        }
        AnalysisData event = EventFactory.enterActivityEvent(previousPageName, currentPageName, stayTime);
        AnalysisCore.getInstance().sendEvent(event);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if (activityCount <= 0) {
            activityCount = 0;
        } else {
            activityCount--;
        }
        Logger.debug(TAG, "KakaEventHelper KakaLifeCycle onActivityStopped=" + activityCount);
        // Foreground time is measured from the start that took the count from 0 to 1.
        if (activityCount == 0) {
            // 前台停留时长单位：毫秒
            // 当前是从前台切换后台，计算前台停留时长
            long foreStayTime = System.currentTimeMillis() - startedAt;
            stoppedAt = System.currentTimeMillis();
            currentPageName = BACKGROUND_NAME; // 没有前台显示页面
            AnalysisData event = EventFactory.switchBackgroundEvent(foreStayTime, lastBackgroundTime);
            AnalysisCore.getInstance().sendEvent(event);
            // Posted after the event above, so the report that follows saves and uploads it too.
            AnalysisCore.getInstance().triggerUpload();
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

}
