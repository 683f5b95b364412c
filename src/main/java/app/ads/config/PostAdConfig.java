/*
 * Holds two independent switches, one for community posts and one for template posts, each with
 * its own count limit, plus new-user protection hours. Both switches default to closed. Since the
 * private isPro returns false, each open check depends only on its own switch.
 */
package app.ads.config;

import com.google.gson.annotations.SerializedName;

public class PostAdConfig {
    // open、close
    @SerializedName("communitySwitch")
    private String communitySwitch = "close";
    // open、close
    @SerializedName("templateSwitch")
    private String templateSwitch = "close";
    @SerializedName("maxCommunityCount")
    private int maxCommunityCount = 5;
    @SerializedName("maxTemplateCount")
    private int maxTemplateCount = 5;

    @SerializedName("hourNewUserProtection")
    private int hourNewUserProtection   = 0;

    public static PostAdConfig create() {
        return new PostAdConfig();
    }

    public int getHourNewUserProtection() {
        return hourNewUserProtection;
    }

    public int getMaxCommunityCount() {
        return maxCommunityCount;
    }

    public int getMaxTemplateCount() {
        return maxTemplateCount;
    }

    public boolean isCommunityOpen() {
        // Reads communitySwitch only; templateSwitch has no effect here.
        return "open".equalsIgnoreCase(communitySwitch) && !isPro();
    }

    public boolean isTemplateOpen() {
        return "open".equalsIgnoreCase(templateSwitch) && !isPro();
    }

    private boolean isPro() {
        return false;
    }
}
