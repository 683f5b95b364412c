/*
 * Settings for the home reward ad: a switch, new-user protection in hours, the reward duration in
 * minutes and the notice text. It stands alone rather than extending AdBaseConfig. Its private
 * isPro always returns false, so isOpen depends on the switch only.
 */
package app.ads.config;

import com.google.gson.annotations.SerializedName;

public class HomeRewardAdConfig {
    // open、close
    @SerializedName("adSwitch")
    private String adSwitch = "close";

    @SerializedName("hourNewUserProtection")
    private int hourNewUserProtection = 24;

    // 单位：分钟
    @SerializedName("effectiveTime") private int effectiveTime = 24;

    @SerializedName("noticeText") private String noticeText = "Watching a short video for a better mAst experience with 1500 mins ADs-Free!!!\n";

    public static HomeRewardAdConfig create() {
        return new HomeRewardAdConfig();
    }

    public long getEffectiveTimeMillis() {
        // Converts minutes to milliseconds in int arithmetic, then widens the result on return; 24
        // min gives 1440000 ms.
        return effectiveTime * 60 * 1000;
    }

    public int getHourNewUserProtectionMillis() {
        // Converts hours to milliseconds as an int; the default 24 h gives 86400000.
        return hourNewUserProtection * 60 * 60 * 1000;
    }

    public String getNoticeText() {
        return noticeText;
    }

    private boolean isPro() {
        return false;
    }

    public boolean isOpen() {
        return "open".equalsIgnoreCase(adSwitch) && !isPro();
    }

    @Override
    public String toString() {
        return "HomeRewardAdConfig{" +
                "adSwitch='" + adSwitch + '\'' +
                ", hourNewUserProtection=" + hourNewUserProtection +
                ", effectiveTime=" + effectiveTime +
                ", noticeText='" + noticeText + '\'' +
                '}';
    }
}
