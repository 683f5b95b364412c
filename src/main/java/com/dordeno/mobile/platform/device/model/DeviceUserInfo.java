/*
 * Public fields hold what was stored for the device user; the static getDeviceModel reads
 * Build.MODEL from the running phone, while the deviceModel field holds whatever was saved.
 */
package com.dordeno.mobile.platform.device.model;

import android.os.Build;

/**
 * The device user the server registered (kept as JSON by DeviceUserStore).
 */
public class DeviceUserInfo {
    public String deviceId;
    public long duid;
    public String zoneCode;
    public long lastRequestTime;
    public String deviceModel;
    public int matchType;
    public long registerDuration;

    /**
     * The model of this phone, compared with the stored one to see whether the device changed.
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
