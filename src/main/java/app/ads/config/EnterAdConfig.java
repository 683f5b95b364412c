/*
 * Settings for the ad shown when entering a template: a switch plus pacing values, with the
 * channel and keys from AdBaseConfig. The pacing values are the occurrence to start from, new-user
 * protection hours, a display cap and a minimum gap in seconds. The defaults leave it closed, with
 * no protection, up to 500 displays and a 20 s gap.
 */
package app.ads.config;

import com.google.gson.annotations.SerializedName;

public class EnterAdConfig extends AdBaseConfig {
    // open、close
    @SerializedName("adSwitch")
    private String adSwitch = "close";

    private int startFromN = 1;

    @SerializedName("hourNewUserProtection")
    private int hourNewUserProtection = 0;
    @SerializedName("maxAdDisplayed")
    private int maxAdDisplayed  = 500;
    @SerializedName("minAdStepTime")
    private int minAdStepTime   = 20;

    public static EnterAdConfig create() {
        return new EnterAdConfig();
    }

    public long getAdIntervalMillis() {
        // Converts seconds to milliseconds as a long; the default 20 gives 20000.
        return minAdStepTime * 1000L;
    }
    public int getStartFromN() {
        return startFromN;
    }

    public int getHourNewUserProtection() {
        return hourNewUserProtection;
    }

    public int getMaxAdDisplayed() {
        return maxAdDisplayed;
    }

    public boolean isOpen() {
        return "open".equalsIgnoreCase(adSwitch) && !isPro();
    }

    @Override
    public String toString() {
        return "EnterTemplateAdConfig{"
                + "adSwitch='" + adSwitch + '\''
                + ", startFromN=" + startFromN
                + ", hourNewUserProtection=" + hourNewUserProtection
                + ", maxAdDisplayed=" + maxAdDisplayed
                + ", adChannel='" + adChannel + '\''
                + ", fbanKey='" + fbanKey + '\''
                + ", admobKey='" + admobKey + '\''
                + '}';
    }
}
