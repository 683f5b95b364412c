/*
 * Gathers device facts (app locale, stored device level, storage and RAM size) and holds a
 * process-wide debounce clock. uploadDeviceInfo combines the size helpers into an analytics event.
 * That event is sent from a background thread about once a week, with the last send time kept in
 * preferences.
 */
package app.apkinfo;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;

import androidx.annotation.NonNull;

import app.utils.JsonUtils;
import app.utils.SpUtils;

import com.dordeno.dorritro.entity.DeviceLevelEntity;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.language.ILanguageService;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Locale;

public class DeviceLevelProvider {

    private static final int DEFAULT_DEBOUNCE_MS = 500;
    /**
     * The last accepted time for isWithinDebounce; it starts at 0, so the first call is never
     * debounced.
     */
    private static long lastDebounceTime;

    public static Locale getAppLocale() {
        ILanguageService languageService = ModuleServiceMgr.getService(ILanguageService.class);
        if (languageService != null) {
            return languageService.getCurrentLocale();
        }
        return Locale.getDefault();
    }

    @NonNull
    public static DeviceLevelEntity getDeviceLevel() {
        // A stored level with no beauty level counts as absent and is replaced by the default, so
        // the result is never null.
        DeviceLevelEntity mDeviceLevel = JsonUtils.getObject("SP_KEY_DEVICE_LEVEL_INFO", DeviceLevelEntity.class);

        if (mDeviceLevel == null || TextUtils.isEmpty(mDeviceLevel.getBeautyLevel())) {
            mDeviceLevel = DeviceLevelEntity.getDefault();
        }

        return mDeviceLevel;
    }

    public static String getTotalStorage(Context context) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        String sizeStr = "0 GB";
        // Below API 18, the size is block size times block count, in whole binary gigabytes
        // rounded down; from API 18 on, the platform formatter gives a localized text.
        if (Build.VERSION.SDK_INT >= 18) {
            sizeStr = Formatter.formatFileSize(context, stat.getTotalBytes());
        } else {
            long totalBytes = (long) stat.getBlockSize() * (long) stat.getBlockCount();
            sizeStr = (totalBytes / 1024 / 1024 / 1024) + " GB";
        }
        return sizeStr;
    }

    //获取运行内存
    public static String getTotalRamGb() {
        String dir = "/proc/meminfo";
        String res = null;
        try {
            FileReader fr = new FileReader(dir);
            BufferedReader br = new BufferedReader(fr, 8192);
            // Reads only the first line of /proc/meminfo, whose second field is the total in kB.
            // Example: 3,900,000 kB / 1,048,576 = 3.72, rounded up to "4GB". Any read error leaves
            // "0GB".
            String[] memTotal = br.readLine().split("\\s+");
            res = memTotal[1];
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        float ram = 0;
        int gbRam = 0;
        if (res != null) {
            ram = Float.valueOf(res);
            gbRam = (int) Math.ceil(ram / (1024 * 1024));
        }

        return gbRam + "GB";
    }

    public static String getRomSize(Context context) {
        return getTotalStorage(context);
    }

    public static boolean isRapidCall() {
        return isWithinDebounce(DEFAULT_DEBOUNCE_MS);
    }

    /**
     * Example with 500 ms: a call at 1000 is accepted and stored. A call at 1300 returns true
     * without moving the clock. A call at 1600 is 600 ms past 1000 and is accepted again. Math.abs
     * also counts a call as within the window when the clock moved back by less than it.
     */
    public static boolean isWithinDebounce(int debounceMilliSeconds) {
        long current = System.currentTimeMillis();
        if (Math.abs(current - lastDebounceTime) < debounceMilliSeconds) {
            return true;
        } else {
            lastDebounceTime = current;
            return false;
        }
    }

    public static void uploadDeviceInfo(final Context context) {
        long timestamp = SpUtils.getLong(context,
                "APP_LAST_UPLOAD_APP_INFO_TIMESTAMP", 0);
        // Sends once 604,800,000 ms (7 days) have passed in either direction, so a clock set back
        // by a week also triggers. The timestamp is saved only after the event call returns on the
        // worker thread.
        if (Math.abs(System.currentTimeMillis() - timestamp) >= 7 * 24 * 60 * 60 * 1000) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String language = SpUtils.getString(context, "system_language", "");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("language", language);
                    map.put("ram", getTotalRamGb());
                    map.put("rom", getRomSize(context));
                    map.put("app_language", DeviceLevelProvider.getAppLocale().getLanguage());
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    Analytics.getUserBehaviorService().onAliyunCustomHitEvent(context,
                            "userInfo", "main", 6000L, map);
                    SpUtils.putLong(context, "APP_LAST_UPLOAD_APP_INFO_TIMESTAMP", System.currentTimeMillis());
                }
            }).start();
        }
    }
}
