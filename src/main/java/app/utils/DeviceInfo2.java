/*
 * Reads device facts from platform sources: manifest meta-data through the PackageManager, brand
 * from Build, core count from the runtime, peak CPU frequency from per-core sysfs files, and total
 * memory from ActivityManager. Each reader answers a fallback (the default or 0) for missing data
 * instead of throwing.
 */
package app.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Device facts: manifest meta-data, brand, CPU cores and top frequency, total memory.
 */
public final class DeviceInfo2 {

    private DeviceInfo2() {
    }

    /** The app's manifest meta-data value for the key, as text; defValue when absent. */
    public static String getMetaData(Context context, String key, String defValue) {
        try {
            // GET_META_DATA is needed, or metaData stays null; a missing key and a null value both
            // give defValue.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.containsKey(key)) {
                Object value = info.metaData.get(key);
                // Non-string values are turned into text, so an int 5 in the manifest becomes "5".
                return value == null ? defValue : String.valueOf(value);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // fall through to the default
        }
        return defValue;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static int getCoreCount() {
        // Counts the processors available to the VM at this moment.
        return Runtime.getRuntime().availableProcessors();
    }

    /** The highest CPU frequency in kHz over all cores, or 0 when it can't be read. */
    public static long getMaxCpuFreq() {
        long max = 0;
        // Probes only cores 0 up to the available count; unreadable or malformed files are skipped
        // and leave max unchanged.
        for (int i = 0; i < getCoreCount(); i++) {
            File file = new File("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
            if (!file.canRead()) {
                continue;
            }
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                String line = reader.readLine();
                if (line != null) {
                    // Each file holds one number in kHz, e.g. "2841600", and the largest over all
                    // cores wins.
                    max = Math.max(max, Long.parseLong(line.trim()));
                }
            } catch (IOException | NumberFormatException e) {
                // skip this core
            }
        }
        return max;
    }

    /** Total memory in bytes. */
    public static long getTotalMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // totalMem is in bytes; 0 is answered only when the service is missing.
        return info.totalMem;
    }
}
