package app.device2;

import com.dordeno.mobile.platform.device.model.DeviceUserInfo;

import device.model.DeviceIdentity;

/**
 * Static entry points that forward to the DeviceManager singleton. Call init first:
 * allowCollectPrivacy is ignored until init's first check has completed.
 */
public class DeviceFacade {


    public static DeviceUserInfo getDeviceUserInfo() {
        return DeviceManager.getInstance().getCachedUserInfo();
    }

    public static String getUuid() {
        return DeviceManager.getInstance().getUuid();
    }

    public static void init(DeviceIdentity config) {
        DeviceManager.getInstance().init(config);
    }

    public static void allowCollectPrivacy() {
        DeviceManager.getInstance().allowCollectPrivacy();
    }

    public static void deactivate(DeviceCallback callback) {
        DeviceManager.getInstance().deactivate(callback);
    }

}
