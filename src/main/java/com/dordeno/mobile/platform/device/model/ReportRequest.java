/*
 * Write-only bean: both fields are private with setters and no getters, so their values leave only
 * through reflection-based serialization.
 */
package com.dordeno.mobile.platform.device.model;

/**
 * The device report: device info and the names of the phone's media albums.
 */
public class ReportRequest {
    private String deviceInfo;
    private String albumName;

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }
}
