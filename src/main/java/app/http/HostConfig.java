/*
 * Mutable holder that the app's host resolver fills and that ApiClient and RequestSigner read. The
 * route supplies the base URL, and each non-null device value becomes a field of the signed
 * request.
 */
package app.http;

import app.network.ServerEnvironment;

/**
 * Where one request path goes and the device values sent with it; the app's host resolver builds
 * one per path.
 */
public class HostConfig {
    private ServerEnvironment host;
    private String deviceId;
    private String simCountry;
    private String language;

    public void setHost(ServerEnvironment host) {
        this.host = host;
    }

    /**
     * Returns the value given to setHost. It is null until set, and ApiClient treats that as a
     * path with no host.
     */
    public ServerEnvironment getRoute() {
        return host;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setSimCountry(String simCountry) {
        this.simCountry = simCountry;
    }

    public String getSimCountry() {
        return simCountry;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }
}
