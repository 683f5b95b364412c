/*
 * Estimates a device "year class" from hardware figures read through DeviceInfo2. The main path
 * buckets total RAM and refines the smallest buckets by core count or maximum CPU frequency. When
 * RAM cannot be read, it falls back to the median of three separate estimates based on core count,
 * CPU frequency and memory. The result of the first call is cached for the life of the process.
 */
package app.device3;

import android.content.Context;

import app.utils.DeviceInfo2;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Helps categorize devices
 */
public class VersionHelper {

    public static final int YEAR_UNKNOWN = -1;
    public static final int YEAR_2008 = 2008;
    public static final int YEAR_2009 = 2009;
    public static final int YEAR_2010 = 2010;
    public static final int YEAR_2011 = 2011;
    public static final int YEAR_2012 = 2012;
    public static final int YEAR_2013 = 2013;
    public static final int YEAR_2014 = 2014;
    public static final int YEAR_2015 = 2015;
    public static final int YEAR_2016 = 2016;
    public static final int YEAR_2017 = 2017;
    public static final int YEAR_2018 = 2018;
    public static final int YEAR_2019 = 2019;

    private static final long MB_BYTES = 1024L * 1024L;
    private static final int KILO = 1000;

    /**
     * Null until the first getYearClass call finishes computing; volatile, so other threads see
     * the stored value.
     */
    private static volatile Integer cachedYearClass = null;

    /**
     * Estimates that return YEAR_UNKNOWN are left out, and with none left the result is unknown.
     * For example, 2012 from cores, 2013 from frequency and 2014 from memory sort to a middle
     * value of 2013.
     */
    private static int getMedianYearClass(Context context) {
        ArrayList<Integer> intList = new ArrayList<>();
        addIfValid(intList, getCoreCountYearClass());
        addIfValid(intList, getCpuFreqYearClass());
        addIfValid(intList, getMemoryYearClass(context));
        if (intList.isEmpty()) {
            return YEAR_UNKNOWN;
        }
        Collections.sort(intList);
        if ((intList.size() & 1) == 1) {
            // Odd number of inputs
            return intList.get(intList.size() / 2);
        } else {
            // Even number - average the middle two
            int lowerIndex = intList.size() / 2 - 1;
            // With an even count, the two middle values are averaged with integer division
            // rounding down: 2011 and 2014 give 2011 + 3 / 2 = 2012.
            int lowerValue = intList.get(lowerIndex);
            int upperValue = intList.get(lowerIndex + 1);
            return lowerValue + ((upperValue - lowerValue) / 2);
        }
    }

    private static int computeYearClass(Context context) {
        long ramSize = DeviceInfo2.getTotalMemory(context);

        // Only -1 triggers the fallback; any other value, including 0, goes through the RAM
        // buckets below.
        if (ramSize == -1) {
            // 系统接口拿不到再从核数和主频判断
            return getMedianYearClass(context);
        }

        // Up to 768 MB of RAM, a single-core device is 2009 and anything with more cores is 2010.
        long lowMemory = 256L * MB_BYTES * 3;
        if (ramSize <= lowMemory) {
            long coreNum = DeviceInfo2.getCoreCount();
            if (coreNum <= 1) {
                return YEAR_2009;
            } else {
                return YEAR_2010;
            }
        }

        // Above 768 MB and up to 1024 MB, the maximum CPU frequency (held in coreNum) is compared
        // with 1,300,000: below it gives 2011, otherwise 2012.
        long middleMemory = 512L * MB_BYTES * 2;
        if (ramSize <= middleMemory) {
            long minCpuFreq = 1300L * KILO;
            long coreNum = DeviceInfo2.getMaxCpuFreq();
            if (coreNum < minCpuFreq) {
                return YEAR_2011;
            } else {
                return YEAR_2012;
            }
        }

        // Up to 1536 MB, a maximum frequency of at least 1,800,000 gives 2013 and a lower one
        // gives 2012.
        long highMemory = 512L * MB_BYTES * 3;
        if (ramSize <= highMemory) {
            long minCpuFreq = 1800L * KILO;
            long coreNum = DeviceInfo2.getMaxCpuFreq();
            if (coreNum >= minCpuFreq) {
                return YEAR_2013;
            } else {
                return YEAR_2012;
            }
        }

        // From here RAM alone decides, with inclusive upper bounds of 2048, 3072, 4096, 6144, 8192
        // and 10240 MB for 2013 through 2018. For example, 3.5 GB is above 3072 MB but not above
        // 4096 MB, so it maps to 2015; anything above 10240 MB is 2019.
        long oneGBMemory = 1024L * MB_BYTES * 2;
        if (ramSize <= oneGBMemory) {
            return YEAR_2013;
        }

        long twoGBMemory = 1024L * MB_BYTES * 3;
        if (ramSize <= twoGBMemory) {
            return YEAR_2014;
        }

        long fourGBMemory = 1024L * MB_BYTES * 4;
        if (ramSize <= fourGBMemory) {
            return YEAR_2015;
        }

        long SixGBMemory = 1024L * MB_BYTES * 6;
        if (ramSize <= SixGBMemory) {
            return YEAR_2016;
        }

        long EightGBMemory = 1024L * MB_BYTES * 8;
        if (ramSize <= EightGBMemory) {
            return YEAR_2017;
        }

        long TenGBMemory = 1024L * MB_BYTES * 10;
        if (ramSize <= TenGBMemory) {
            return YEAR_2018;
        } else {
            return YEAR_2019;
        }
    }

    private static void addIfValid(ArrayList<Integer> array, int value) {
        if (value != YEAR_UNKNOWN) {
            array.add(value);
        }
    }

    /**
     * Euristically tries to guess the "year" the device is from based on number of cores, clock
     * speed and memory. This is a general testimate of the power of the hardware.
     *
     * @return the "year" the device is from (eg. 2008, 2009, ...) or {@link #YEAR_UNKNOWN} if the
     * information is not conclusive.
     */
    public static int getYearClass(Context context) {
        // The value is computed at most once even when several threads call at the same time,
        // using the context passed by whichever call computes it.
        if (cachedYearClass == null) {
            synchronized (VersionHelper.class) {
                if (cachedYearClass == null) {
                    cachedYearClass = computeYearClass(context);
                }
            }
        }

        return cachedYearClass;
    }

    /**
     * CPU频率确认年份类型
     */
    private static int getCpuFreqYearClass() {
        long maxCpuFreq = DeviceInfo2.getMaxCpuFreq();

        // -1 means the frequency could not be read. Every bound below is inclusive, so exactly
        // 1020000 still maps to 2010.
        if (maxCpuFreq == -1) {
            return VersionHelper.YEAR_UNKNOWN;
        }

        if (maxCpuFreq <= 528000) { // 528 MHz
            return VersionHelper.YEAR_2008;
        }

        if (maxCpuFreq <= 620000) { // 620 MHz
            return VersionHelper.YEAR_2009;
        }

        if (maxCpuFreq <= 1020000) { // 1 GHz
            return VersionHelper.YEAR_2010;
        }

        if (maxCpuFreq <= 1220000) { // 1.2 GHz
            return VersionHelper.YEAR_2011;
        }

        if (maxCpuFreq <= 1520000) { // 1.5 GHz
            return VersionHelper.YEAR_2012;
        }

        if (maxCpuFreq <= 2020000) { // 2.0 GHz
            return VersionHelper.YEAR_2013;
        }

        return VersionHelper.YEAR_2014;
    }

    private static int getCoreCountYearClass() {
        int numberOfCores = DeviceInfo2.getCoreCount();

        // Zero or a negative count is treated as unreadable; 2 or 3 cores give 2011, and 4 or more
        // give 2012.
        if (numberOfCores < 1) {
            return VersionHelper.YEAR_UNKNOWN;
        }

        if (numberOfCores == 1) {
            return VersionHelper.YEAR_2008;
        }

        if (numberOfCores <= 3) {
            return VersionHelper.YEAR_2011;
        }

        return VersionHelper.YEAR_2012;
    }

    private static int getMemoryYearClass(Context context) {
        long memClass = DeviceInfo2.getTotalMemory(context);


        // Any non-positive total counts as unknown here, not only -1. Bounds are inclusive, so
        // exactly 1024 MB yields 2011.
        if (memClass <= 0) {
            return VersionHelper.YEAR_UNKNOWN;
        }

        if (memClass <= 192L * MB_BYTES) { // 192 MB
            return VersionHelper.YEAR_2008;
        }

        if (memClass <= 290L * MB_BYTES) { // 290 MB
            return VersionHelper.YEAR_2009;
        }

        if (memClass <= 512L * MB_BYTES) { // 512 MB
            return VersionHelper.YEAR_2010;
        }

        if (memClass <= 1024L * MB_BYTES) { // 1 GB
            return VersionHelper.YEAR_2011;
        }

        if (memClass <= 1536L * MB_BYTES) { // 1.5 GB
            return VersionHelper.YEAR_2012;
        }

        if (memClass <= 2048L * MB_BYTES) { // 2.0 GB
            return VersionHelper.YEAR_2013;
        }

        return VersionHelper.YEAR_2014;
    }

}
