/*
 * Reward ad settings: a switch that defaults to open, a message, and a download-count threshold
 * that defaults to 4. The private isPro returns false, so isOpen reflects the switch alone.
 */
package app.ads.config;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class RewardAdConfig {
    // open、close
    @SerializedName("adSwitch")
    private String adSwitch = "open";

    @SerializedName("rewardMsg")
    private String rewardMsg;

    @SerializedName("thresholdDownloaded")
    private int thresholdDownloaded = 4;

    private boolean isPro() {
        return false;
    }

    public String getRewardMsg() {
        // Null when the JSON has no rewardMsg key, since the field has no default value.
        return rewardMsg;
    }

    public int getThresholdDownloaded() {
        return thresholdDownloaded;
    }

    public boolean isOpen() {
        return "open".equalsIgnoreCase(adSwitch) && !isPro();
    }

    @NonNull
    @Override
    public String toString() {
        return "Reward config. "
                + "adSwitch: " + adSwitch + " "
                + "rewardMsg: " + rewardMsg
                + " thresholdDownloaded: " + thresholdDownloaded;
    }
}
