/*
 * Holds both settings as public fields; either may be null until set.
 */
package com.dordeno.mobile.platform.viva_setting;

/**
 * The debug settings: which test server to use and a test install source.
 */
public class VivaSettingModel {
    public ServerType mServerType;
    public TestMediaSource mediaSource;
}
