/*
 * Decides from a remote switch and the build's brand and device name whether the device is one of
 * a fixed set of models to block.
 */
package app.apkinfo;

import android.os.Build;
import android.text.TextUtils;

import app.remoteconfig.RemoteConfigManager;
import app.utils.BuildConfig;

public class LowEndDeviceChecker {

    /**
     * 远程开关打开时，判断当前设备是否属于需要屏蔽的SAMSUNG、xiaoMi&VIVO型号
     */
    public static boolean isBlacklistedDevice() {

        // QA and debug builds read a different remote key. The value must equal "OPEN" in any
        // case; anything else, including empty, gives false.
        boolean isOpen = "OPEN".equalsIgnoreCase(
                RemoteConfigManager.getInstance().getString(
                        BuildConfig.qa || BuildConfig.debug ? "debug_stop_j2_v_3_5_5" : "RELEASE_STOP_J2_V_3_5_5"
               ));
        if (!isOpen) {
            return false;
        }

        // Brands match in any case, but the device name substrings match case-sensitively, so an
        // upper-case name such as "J2" is not caught.
        String deviceModel = Build.DEVICE;

        if (TextUtils.isEmpty(deviceModel)) {
            return false;
        }

        if ("samsung".equalsIgnoreCase(Build.BRAND)) {
            // j2等低端机型
            return deviceModel.contains("j2")
                    || deviceModel.contains("j1")
                    || deviceModel.contains("grandprime")
                    || deviceModel.contains("fortuna3g")
                    || deviceModel.contains("on7xelte")
                    || deviceModel.contains("j7")
                    || deviceModel.contains("j6")
                    || deviceModel.contains("j4")
                    || deviceModel.contains("j5");

        } else if ("xiaomi".equalsIgnoreCase(Build.BRAND) || "redmi".equalsIgnoreCase(Build.BRAND)) {
            // Any brand outside the three branches gives false.
            return deviceModel.contains("onc") || deviceModel.contains("tiare");
        } else return "vivo".equalsIgnoreCase(Build.BRAND) &&
                (deviceModel.contains("1904") ||
                        deviceModel.contains("1803") ||
                        deviceModel.contains("1816") ||
                        deviceModel.contains("1723") ||
                        deviceModel.contains("1801")
                );
    }
}
