/*
 * Reads the value through DeviceIds with the application context on every call, and nothing is
 * cached here.
 */
package lib.platform.device.info.core.serial;

import app.core.base.context.AppContext;
import app.device.identity.DeviceIds;

/** The device serial sent with platform requests: the device's Android id. */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static String getDeviceSerial() {
        return DeviceIds.getAndroidId(AppContext.getContext());
    }
}
