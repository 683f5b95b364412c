/*
 * Maps DeviceClassUtil's low-year check to a level: 1 when it reports a low class, otherwise 2.
 */
package com.privatra.jallarix.common;

import app.device3.DeviceClassUtil;

/**
 * The device's CPU class for the recorder's output size: 1 for low-end devices, 2 otherwise.
 */
public final class CpuFeatures {

    private CpuFeatures() {
    }

    public static int getFeatureLevel() {
        return DeviceClassUtil.isLowYearClass() ? 1 : 2;
    }
}
