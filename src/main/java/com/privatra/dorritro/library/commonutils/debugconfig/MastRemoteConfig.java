/*
 * Bean of two override values; a new instance has a null string and a false switch.
 */
package com.privatra.dorritro.library.commonutils.debugconfig;

/**
 * Remote-config values a tester overrides in the debug settings.
 */
public class MastRemoteConfig {
    private String encodeConfigV260;
    /**
     * False by default, so the string override stays off until this is set.
     */
    private boolean openDebugEncodeConfigV260;

    public String getEncodeConfigV260() {
        return encodeConfigV260;
    }

    public void setEncodeConfigV260(String encodeConfigV260) {
        this.encodeConfigV260 = encodeConfigV260;
    }

    public boolean isOpenDebugEncodeConfigV260() {
        return openDebugEncodeConfigV260;
    }

    public void setOpenDebugEncodeConfigV260(boolean openDebugEncodeConfigV260) {
        this.openDebugEncodeConfigV260 = openDebugEncodeConfigV260;
    }
}
