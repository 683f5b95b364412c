/*
 * Interstitial ad settings: open by default, with a threshold of watched videos, new-user
 * protection hours and a display cap. It does not extend AdBaseConfig, so it carries no channel or
 * keys. The private isPro returns false, which leaves isOpen to the switch alone.
 */
package app.ads.config;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class InterstitialAdConfig {

    // open、close
    @SerializedName("adSwitch")
    private String adSwitch = "open";

    @SerializedName("thresholdVideoWatched")
    private int thresholdVideoWatched = 5;

    @SerializedName("hourNewUserProtection")
    private int hourNewUserProtection = 0;

    // 最大显示广告次数
    @SerializedName("maxAdDisplayed")
    private int maxAdDisplayed = 3;

    private boolean isPro() {
        return false;
    }

    public int getHourNewUserProtection() {
        return hourNewUserProtection;
    }

    public int getMaxAdDisplayed() {
        return maxAdDisplayed;
    }

    public int getThresholdVideoWatched() {
        return thresholdVideoWatched;
    }

    public boolean isOpen() {
        // Any letter case of "open" passes, and a missing adSwitch key keeps the open default.
        return "open".equalsIgnoreCase(adSwitch) && !isPro();
    }

    @NonNull
    @Override
    public String toString() {
        return "Interstitial config. "
                + "adSwitch: " + adSwitch
                + " thresholdVideoWatched: " + thresholdVideoWatched
                + " hourNewUserProtection: " + hourNewUserProtection
                + " maxAdDisplayed: " + maxAdDisplayed
                ;
    }
}
