/*
 * Gson-mapped settings for one ad placement. Because Gson uses the no-argument constructor, fields
 * keep their initial values when the JSON omits a key.
 */
package app.ads.config;

import com.google.gson.annotations.SerializedName;

/**
 * Used for template preview back, preview next and local export. Defaults are closed, no
 * protection and at most 10 displays.
 */
public class TemplatePreviewBackAdConfig extends AdBaseConfig {
    // open、close
    @SerializedName("adSwitch")
    private String adSwitch = "close";

    @SerializedName("hourNewUserProtection")
    private int hourNewUserProtection   = 0;

    @SerializedName("maxAdDisplayed")
    private int maxAdDisplayed  = 10;

    public static TemplatePreviewBackAdConfig create() {
        return new TemplatePreviewBackAdConfig();
    }

    /**
     * Same as create(), a fresh instance with defaults; nothing is copied.
     */
    public static TemplatePreviewBackAdConfig createCopy() {
        return new TemplatePreviewBackAdConfig();
    }

    public int getHourNewUserProtection() {
        return hourNewUserProtection;
    }

    public int getMaxAdDisplayed() {
        return maxAdDisplayed;
    }

    public boolean isOpen() {
        // "OPEN" or "Open" both count, while "close", any other text or a null switch give false.
        // Even when the switch is open, a true isPro() keeps the ad closed.
        return "open".equalsIgnoreCase(adSwitch) && !isPro();
    }

    @Override
    public String toString() {
        // Includes the inherited adChannel, so a logged config shows the channel beside this
        // class's own fields.
        return "TemplatePreviewBackAdConfig{"
                + "adSwitch='" + adSwitch + '\''
                + ", hourNewUserProtection=" + hourNewUserProtection
                + ", maxAdDisplayed=" + maxAdDisplayed
                + ", adChannel='" + adChannel + '\''
                + '}';
    }
}
