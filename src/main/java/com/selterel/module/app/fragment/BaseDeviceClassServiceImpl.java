/*
 * Rates the device as a year from up to three readings: core count, CPU frequency and total
 * memory. Each reading goes through its own threshold ladder to a year from 2008 to 2014. Readings
 * of zero or less are skipped, and the result is the median of the years that remain. The value is
 * computed on the first call and then cached; the lifecycle callbacks do nothing.
 */
package com.selterel.module.app.fragment;

import app.core.base.context.AppContext;
import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;
import app.utils.DeviceInfo2;

import com.lorlavia.lib.annotation.LeafType;
import com.selterel.garvotia.module.service.IBaseDeviceClassService;

import java.util.Arrays;

/**
 * The device class as a year (2008 and up): the year whose phones matched this device's core
 * count, highest CPU clock and memory, taking the middle of the three. A value that can't be read
 * is left out.
 */
@RouteNode(branch = @RouteBranch(name = "com.selterel.module.app.fragment.RouterAppNoLazyFramework"), leafType = LeafType.SERVICE)
public class BaseDeviceClassServiceImpl implements IBaseDeviceClassService {
    /**
     * 1,048,576 bytes; the memory thresholds are multiples of it.
     */
    private static final long MB = 1024L * 1024L;
    /**
     * -1 means not yet computed. Every computed value is at least 2008, so the two never clash.
     */
    private int deviceClass = -1;

    @Override
    public void onCreate() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public synchronized int getDeviceClass() {
        if (deviceClass == -1) {
            int[] years = new int[3];
            int n = 0;
            int cores = DeviceInfo2.getCoreCount();
            if (cores > 0) {
                years[n++] = cores <= 1 ? 2008 : cores <= 3 ? 2011 : 2012;
            }
            long mhz = DeviceInfo2.getMaxCpuFreq() / 1000;
            if (mhz > 0) {
                years[n++] = mhz <= 528 ? 2008 : mhz <= 620 ? 2009 : mhz <= 1020 ? 2010 : mhz <= 1220 ? 2011
                        : mhz <= 1520 ? 2012 : mhz <= 2020 ? 2013 : 2014;
            }
            long ram = DeviceInfo2.getTotalMemory(AppContext.getContext());
            if (ram > 0) {
                years[n++] = ram <= 192 * MB ? 2008 : ram <= 290 * MB ? 2009 : ram <= 512 * MB ? 2010 : ram <= 1024 * MB ? 2011
                        : ram <= 1536 * MB ? 2012 : ram <= 2048 * MB ? 2013 : 2014;
            }
            int[] known = Arrays.copyOf(years, n);
            Arrays.sort(known);
            // Example: 4 cores give 2012, a frequency step of 1800 gives 2013, and 3 GB of memory
            // gives 2014. Sorted, that is [2012, 2013, 2014], and odd n picks 2013. With only 2011
            // and 2012 known, integer division gives (2011+2012)/2 = 2011. No readings at all
            // gives 2008.
            deviceClass = n == 0 ? 2008 : n % 2 == 1 ? known[n / 2] : (known[n / 2 - 1] + known[n / 2]) / 2;
        }
        return deviceClass;
    }
}
