/*
 * Gson-friendly bean of debug settings with plain getters and setters. The nested remote-config
 * object starts non-null and is recreated on access if it was ever set to null. The port is kept
 * as text, as entered.
 */
package com.privatra.dorritro.library.commonutils.debugconfig;

/**
 * The debug settings the tester edits (kept as JSON by DebugConfig): base host, HTTP proxy for the
 * app's requests, the HTTP log switch and the remote-config overrides.
 */
public class MastConfig {
    private String baseHost;
    private String proxyHost;
    /**
     * A String rather than an int, so it is stored exactly as typed and must be parsed where used.
     */
    private String proxyPort;
    private boolean openHttpLog;
    /**
     * Starts as an empty MastRemoteConfig, so a fresh MastConfig already has one.
     */
    private MastRemoteConfig mastRemoteConfig = new MastRemoteConfig();

    public String getBaseHost() {
        return baseHost;
    }

    public void setBaseHost(String baseHost) {
        this.baseHost = baseHost;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public void setProxyHost(String proxyHost) {
        this.proxyHost = proxyHost;
    }

    public String getProxyPort() {
        return proxyPort;
    }

    public void setProxyPort(String proxyPort) {
        this.proxyPort = proxyPort;
    }

    public boolean isOpenHttpLog() {
        return openHttpLog;
    }

    public void setOpenHttpLog(boolean openHttpLog) {
        this.openHttpLog = openHttpLog;
    }

    /**
     * Never returns null. A null field, which can come from JSON holding an explicit null, is
     * replaced by a new empty object and kept, so later edits go to that object.
     */
    public MastRemoteConfig getMastRemoteConfig() {
        if (mastRemoteConfig == null) {
            mastRemoteConfig = new MastRemoteConfig();
        }
        return mastRemoteConfig;
    }
}
