/*
 * Gallery ad settings: only a switch, closed by default, plus the inherited channel and keys.
 * isOpen also requires a non-PRO user.
 */
package app.ads.config;

import com.google.gson.annotations.SerializedName;

public class GalleryAdConfig extends AdBaseConfig {
    // open、close
    @SerializedName("adSwitch")
    private String adSwitch = "close";

    public static GalleryAdConfig create() {
        return new GalleryAdConfig();
    }

    public boolean isOpen() {
        return "open".equalsIgnoreCase(adSwitch) && !isPro();
    }

}
