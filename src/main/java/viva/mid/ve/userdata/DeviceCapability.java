/*
 * Both checks give the same answer from the year class test, so a device that passes one passes
 * the other.
 */
package viva.mid.ve.userdata;

import app.device3.DeviceClassUtil;

/**
 * Whether the device can take the larger editing and import sizes: not a low year class device.
 */
public final class DeviceCapability {

    private DeviceCapability() {
    }

    public static boolean isHighPerformance() {
        return !DeviceClassUtil.isLowYearClass();
    }

    public static boolean isHighResolutionSupported() {
        return !DeviceClassUtil.isLowYearClass();
    }
}
