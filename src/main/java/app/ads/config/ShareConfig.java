/*
 * Share settings with defaults for the text and URL, readable and writable through getters and
 * setters. Unlike the ad configs, isShareOpen compares with case sensitivity, so only the exact
 * lowercase "open" turns sharing on.
 */
package app.ads.config;

import com.google.gson.annotations.SerializedName;

public class ShareConfig {
    @SerializedName("shareSwitch")
    private String shareSwitch = "open";
    @SerializedName("shareText")
    private String shareText = "Download mAst Tamil app and make Cool status videos.";
    @SerializedName("shareUrl")
    private String shareUrl = "https://share.example/api/rest/report/mastta/penetrate?referrer=mediaSource%3Dshare%26campaign%3Dhome_share%26adset%3Dhome_share";

    public static ShareConfig create() {
        return new ShareConfig();
    }

    public String getShareSwitch() {
        return shareSwitch;
    }

    public String getShareText() {
        return shareText;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public boolean isShareOpen() {
        // Uses equals rather than equalsIgnoreCase, so "Open" or a null switch yields false.
        return "open".equals(shareSwitch);
    }

    public void setShareSwitch(String shareSwitch) {
        // The setters change this instance only; a fresh create() starts again from the defaults.
        this.shareSwitch = shareSwitch;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
