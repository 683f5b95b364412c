/*
 * Each getter reads the network client's default config at the moment of the call and keeps no
 * copy, so a value changed on the config is seen by the next call.
 */
package app.info;

import app.network.core.RetrofitClient;

/**
 * The values every server request carries (language, community language, device id, app key), as
 * set on the network config at start.
 */
public final class CommonInfo {

    /**
     * No instances; only the static getters are used.
     */
    private CommonInfo() {
    }

    public static String getLanguage() {
        return RetrofitClient.getDefaultConfig().getLanguage();
    }

    public static String getCommunity() {
        return RetrofitClient.getDefaultConfig().getCommunityLanguage();
    }

    public static String getDeviceId() {
        return RetrofitClient.getDefaultConfig().getDeviceId();
    }

    public static String getAppKey() {
        return RetrofitClient.getDefaultConfig().getAppKey();
    }
}
