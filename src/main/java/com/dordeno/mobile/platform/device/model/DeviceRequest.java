/*
 * Private-field bean for the device fingerprint. Gson reads the fields themselves through
 * reflection, so the getters and setters are not what decides the JSON; a field renamed here
 * changes its JSON key.
 */
package com.dordeno.mobile.platform.device.model;

/**
 * The device fingerprint sent (Gson, encrypted) to register or update the device.
 */
public class DeviceRequest {
    /**
     * All fields are Strings that start null; a value never set stays null in the object.
     */
    private String uuid;
    private String deviceId;
    private String idfaId;
    private String oaid;
    private String utdid;
    private String appsflyerId;
    private String countryCode;
    private String deviceInfo;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getIdfaId() {
        return idfaId;
    }

    public void setIdfaId(String idfaId) {
        this.idfaId = idfaId;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    /**
     * utdid, appsflyerId and deviceInfo have setters but no getters, so once set they are
     * reachable only through reflection-based serialization such as Gson's.
     */
    public void setUtdid(String utdid) {
        this.utdid = utdid;
    }

    public void setAppsflyerId(String appsflyerId) {
        this.appsflyerId = appsflyerId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
