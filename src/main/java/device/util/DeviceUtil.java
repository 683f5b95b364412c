/*
 * Static helpers that read device properties as strings: Android ID, advertising ID, boot time,
 * build fields, memory, storage, camera count, root indicators and SIM operator. getDeviceInfoMap
 * combines several of them into an ordered map. Some lookups catch exceptions and return null or
 * false, while getTotalMemory, getDiskSpace and getCameraCount do not catch.
 */
package device.util;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import app.http.ApiClient;
import app.log.Logger;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

public class DeviceUtil {
    /**
     * Estimated boot time in epoch milliseconds, computed once at class load as wall-clock time
     * minus time since boot; getBootTime can only lower it.
     */
    public static long bootTimeOffset = System.currentTimeMillis() - SystemClock.elapsedRealtime();

    public static String getAndroidId() {
        try {
            return Settings.Secure.getString(ApiClient.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A lookup on the main thread throws, and that is caught like a missing Play services class or
     * any other failure, giving null.
     */
    public static String getOaid() {
        AdvertisingIdClient.Info adInfo = null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(ApiClient.getContext());
        } catch (NoClassDefFoundError e) {//避免少集成导致的异常

        } catch (Exception e) {
        }
        if (adInfo != null) {
            return adInfo.getId();
        } else {
            return null;
        }
    }

    /**
     * Samples wall-clock time minus elapsed-since-boot 101 times, 10 ms apart, and keeps the
     * smallest value, so a call takes at least about a second. The minimum is written back to
     * bootTimeOffset. An interruption is printed and sampling continues.
     */
    public static String getBootTime() {
        //连续取最小值
        Logger.debug("DeviceUtil", "getBootTime initTime=" + bootTimeOffset);
        for (int i = 0; i <= 100; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            long newTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
            if (newTime < bootTimeOffset) {
                bootTimeOffset = newTime;
                Logger.debug("DeviceUtil", "getBootTime times =" + i + ",newTime = " + bootTimeOffset);
            }
        }
        Logger.debug("DeviceUtil", "getBootTime end=" + bootTimeOffset);
        return String.valueOf(bootTimeOffset);
    }

    private static String getBrand() {
        return Build.BRAND;
    }

    private static String getFingerprint() {
        return Build.FINGERPRINT;
    }

    private static String getHardware() {
        return Build.HARDWARE;
    }

    private static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    private static String getModel() {
        return Build.MODEL;
    }

    private static String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * Before Lollipop, or if the array is null, returns the fixed placeholder "SupportABIs".
     */
    private static String getSupportedAbis() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.SUPPORTED_ABIS != null) {
                return Arrays.toString(Build.SUPPORTED_ABIS);
            } else {
                return "SupportABIs";
            }
        } else {
            return "SupportABIs";
        }
    }

    private static String getAvailableLocales() {
        return Arrays.toString(Locale.getAvailableLocales());
    }

    private static String getISOCountries() {
        return Arrays.toString(Locale.getISOCountries());
    }

    private static String getISOLanguages() {
        return Arrays.toString(Locale.getISOLanguages());
    }

    /**
     * A LinkedHashMap keeps the keys in insertion order while being returned as a HashMap.
     * screenSize is the pixel count: 1080 x 2340 gives "2527200". The call takes at least a second
     * because of getBootTime.
     */
    public static HashMap<String, String> getDeviceInfoMap() {
        LinkedHashMap<String, String> uploadData = new LinkedHashMap<>();
        DisplayMetrics dm = ApiClient.getContext().getResources().getDisplayMetrics();
        uploadData.put("brand", Build.BRAND);
        uploadData.put("deviceModel", Build.MODEL);
        uploadData.put("screenSize", String.valueOf(dm.widthPixels * dm.heightPixels));
        uploadData.put("system", "Android");
        uploadData.put("sysRoot", String.valueOf(isRooted()));
        uploadData.put("memSize", DeviceUtil.getTotalMemory());
        uploadData.put("diskSpace", DeviceUtil.getDiskSpace());
        uploadData.put("sysBoottime", DeviceUtil.getBootTime());
        uploadData.put("board", Build.BOARD);
        uploadData.put("abi", Build.CPU_ABI);
        uploadData.put("abi2", Build.CPU_ABI2);
        uploadData.put("fingerPrint", Build.FINGERPRINT);
        uploadData.put("manufacturer", Build.MANUFACTURER);
        uploadData.put("display", Build.DISPLAY);
        uploadData.put("hardware", Build.HARDWARE);
        uploadData.put("cameraNum", getCameraCount());
        return uploadData;
    }

    /**
     * Checks only the two fixed su paths; any exception, such as a security error, yields false.
     */
    public static boolean isRooted() {
        try {
            return new File("/system/bin/su").exists() || new File("/system/xbin/su")
                    .exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Total RAM in whole megabytes, truncated: 3,900,000,000 bytes gives 3719. Returns null when
     * the activity service is unavailable.
     */
    public static String getTotalMemory() {
        ActivityManager am = (ActivityManager) ApiClient.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        if (am == null) {
            return null;
        }
        am.getMemoryInfo(outInfo);
        long totalMemory = outInfo.totalMem / 1024 / 1024;
        return String.valueOf(totalMemory);
    }

    //获取外部存储总空间(MB)
    public static String getDiskSpace() {
        // Total external storage size in MB from block count times block size: 1,000,000 blocks of
        // 4096 bytes gives 3906.
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        long availableBlocks = stat.getAvailableBlocks();
        long ds = (totalBlocks * blockSize) / 1024 / 1024;
        return String.valueOf(ds);
    }

    public static String getCameraCount() {
        return String.valueOf(Camera.getNumberOfCameras());
    }

    /**
     * 手机安装的sim 卡 国家，运营商
     *
     * @return 比如 CN_46000_中国移动 或者 CN_46001_中国联通
     */
    public static String getSimCountryCode() {
        // Joins SIM country, operator code and operator name with underscores, uppercasing only
        // the country part; the result is "" when there is no context, no telephony service or no
        // SIM country.
        String result = null;
        Context mContext = ApiClient.getContext();
        if (mContext != null) {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && (tm.getSimCountryIso() != null))
                result = tm.getSimCountryIso().toUpperCase() + "_" + tm.getSimOperator() + "_" + tm.getSimOperatorName();
        }
        if (result == null) {
            result = "";
        } else if (result.contains("İ")) {//替换土耳其字符
            result = result.replace("İ", "I");
        }
        Logger.debug("SimUtil", "simCountryCode=" + result);
        return result;
    }
}
