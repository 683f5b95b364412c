/*
 * Decides once per process whether this launch is the first, an upgrade or a normal one, comparing
 * a JSON record of the previous launch in shared preferences with the current version. Until init
 * runs, isLaunchMode and getStartTime see only defaults; repeat init calls do nothing.
 */
package app.runtime;

import android.content.Context;
import android.text.TextUtils;

import app.system.util.AppInfo;

import com.google.gson.Gson;
import com.dordeno.mobile.component.utils.runtime.AppRuntimeModel;
import com.dordeno.jallarix.common.LogUtilsV2;
import com.elnerex.mobile.component.sharedpref.IVivaSharedPref;
import com.elnerex.mobile.component.sharedpref.VivaSharedPref;

/**
 * 用于识别app启动模式
 */
public class AppRuntime {

    private static final String PREF_NAME = "App_RuntimeSp";

    public static final int MODE_FIRST_LAUNCH = 1;
    public static final int MODE_UPGRADE = 2;
    private static final int MODE_NORMAL = 0;

    @LaunchMode
    private static int launchMode = MODE_NORMAL;
    private static boolean initialized;

    /**
     * Start time of the previous launch, not this one; stays 0 on a first launch.
     */
    private static long startTime;

    public static long getStartTime() {
        return startTime;
    }

    public static void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        IVivaSharedPref sp = VivaSharedPref.newInstance(context, PREF_NAME);
        String dataStr = sp.getString(PREF_NAME, null);
        // A null stored string parses to null, which counts as a first launch below.
        AppRuntimeModel lastModel = new Gson().fromJson(dataStr, AppRuntimeModel.class);
        AppRuntimeModel currentModel = new AppRuntimeModel();
        currentModel.versionName = AppInfo.getVersionName();
        currentModel.versionCode = AppInfo.getVersionCode();
        currentModel.startTime = System.currentTimeMillis();
        // The current record is written before comparing, so the next launch compares against this
        // one.
        sp.setString(PREF_NAME, new Gson().toJson(currentModel));
        if (lastModel == null || lastModel.startTime == 0
                || lastModel.versionCode <= 0 || TextUtils.isEmpty(lastModel.versionName)) {
            launchMode = MODE_FIRST_LAUNCH;
        } else {
            startTime = lastModel.startTime;
            // Only versionName is compared, so a new versionCode under the same name stays normal;
            // stored 1.2 against current 1.3 gives MODE_UPGRADE.
            if (!lastModel.versionName.equals(currentModel.versionName)) {
                launchMode = MODE_UPGRADE;
            }
        }
        LogUtilsV2.d("AppRuntime launchMode = " + launchMode);
    }

    public static boolean isLaunchMode(@LaunchMode int launchMode) {
        return AppRuntime.launchMode == launchMode;
    }

    public @interface LaunchMode {

    }

}
