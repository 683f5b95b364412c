/*
 * Splash ad settings: an on/off switch, hours of new-user protection and a display cap, with the
 * channel and keys inherited from AdBaseConfig. The defaults are closed, 24 hours and 3 displays.
 */
package app.ads.config;

import com.google.gson.annotations.SerializedName;

public class AdConfigSettings extends AdBaseConfig {

    // open、close
    @SerializedName("adSwitch")
    private String adSwitch = "close";

    @SerializedName("hourNewUserProtection")
    private int hourNewUserProtection = 24;

    // 最大显示广告次数
    @SerializedName("maxAdDisplayed") private int maxAdDisplayed = 3;

    public static AdConfigSettings create() {
        return new AdConfigSettings();
    }

    public int getHourNewUserProtection() {
        return hourNewUserProtection;
    }

    public int getMaxAdDisplayed() {
        return maxAdDisplayed;
    }

    public boolean isOpen() {
        // Needs the switch to read open, in any letter case, and the user not to be PRO.
        return "open".equalsIgnoreCase(adSwitch) && !isPro();
    }

    @Override
    public String toString() {
        return "SplashAdConfig{" +
                "adSwitch='" + adSwitch + '\'' +
                ", hourNewUserProtection=" + hourNewUserProtection +
                ", maxAdDisplayed=" + maxAdDisplayed +
                '}';
    }
}
