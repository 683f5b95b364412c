/*
 * Carries the remote switch and display limits for app-open ads, with field defaults that keep the
 * ad off. isOpen needs the switch to read open, in any letter case, and the inherited isPro check
 * to be false, so the ad stays off when isPro is true whatever the switch says.
 */
package com.dordeno.dorritro.config;

import app.ads.config.AdBaseConfig;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppOpenAdConfig extends AdBaseConfig implements Serializable {
    public static AppOpenAdConfig defaultValue() {
        return new AppOpenAdConfig();
    }

    /**
     * Any value other than open, null included, leaves isOpen false.
     */
    @SerializedName("adSwitch")
    private String adSwitch = "close";

    @SerializedName("hourNewUserProtection")
    private int hourNewUserProtection = 0;

    @SerializedName("maxAdDisplayed")
    private int maxAdDisplayed = 2;

    @SerializedName("minBackgroundTime")
    private int minBackgroundTime = 3;// 最小后台时间

    public int getHourNewUserProtection() {
        return hourNewUserProtection;
    }

    public int getMaxAdDisplayed() {
        return maxAdDisplayed;
    }

    public int getMinBackgroundTime() {
        return minBackgroundTime;
    }

    public boolean isOpen() {
        return "open".equalsIgnoreCase(adSwitch) && !isPro();
    }

    @Override
    public String toString() {
        return "AppOpenAdConfig{" +
                "adSwitch='" + adSwitch + '\'' +
                ", hourNewUserProtection=" + hourNewUserProtection +
                ", maxAdDisplayed=" + maxAdDisplayed +
                ", minBackgroundTime=" + minBackgroundTime +
                '}';
    }
}
