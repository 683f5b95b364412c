/*
 * Share page ad settings: a switch, new-user protection hours and a display cap, with the channel
 * and keys inherited from AdBaseConfig. The defaults are closed, 24 hours and 3.
 */
package app.ads.config;

import com.google.gson.annotations.SerializedName;

public class SharePageAdConfig extends AdBaseConfig {
    // open、close
    @SerializedName("adSwitch")
    private String adSwitch = "close";

    @SerializedName("hourNewUserProtection")
    private int hourNewUserProtection = 24;

    // 最大显示广告次数
    @SerializedName("maxAdDisplayed") private int maxAdDisplayed = 3;

    public static SharePageAdConfig create() {
        return new SharePageAdConfig();
    }

    public int getHourNewUserProtection() {
        return hourNewUserProtection;
    }

    public int getMaxAdDisplayed() {
        return maxAdDisplayed;
    }

    public boolean isOpen() {
        // True only when adSwitch reads open in any letter case and the pay service does not
        // report PRO.
        return "open".equalsIgnoreCase(adSwitch) && !isPro();
    }


    @Override
    public String toString() {
        return "HomeRewardAdConfig{" +
                "adSwitch='" + adSwitch + '\'' +
                ", hourNewUserProtection=" + hourNewUserProtection +
                ", maxAdDisplayed=" + maxAdDisplayed +
                '}';
    }
}
