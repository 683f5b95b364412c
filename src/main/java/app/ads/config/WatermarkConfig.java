/*
 * Watermark ad settings: a switch, closed by default, and a watermark text, plus the inherited
 * channel and keys.
 */
package app.ads.config;

import com.google.gson.annotations.SerializedName;

public class WatermarkConfig extends AdBaseConfig {
    // open、close
    @SerializedName("adSwitch")
    private String adSwitch = "close";

    private String watermarkText = "";

    public static WatermarkConfig create() {
        return new WatermarkConfig();
    }

    public String getWatermarkText() {
        return watermarkText;
    }

    public boolean isOpen() {
        return "open".equalsIgnoreCase(adSwitch) && !isPro();
    }

    @Override
    public String toString() {
        return "WatermarkAdConfig{" +
                "adSwitch='" + adSwitch + '}';
    }
}
