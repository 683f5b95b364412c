/*
 * Gives the inverse of the low year class check, the same test DeviceCapability uses.
 */
package viva.mid.ve.userdata;

import app.device3.DeviceClassUtil;

/**
 * Whether the device may export at the largest size: not a low year class device.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static boolean isHighEndDevice() {
        return !DeviceClassUtil.isLowYearClass();
    }
}
