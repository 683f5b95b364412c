/*
 * Configures the ad that unlocks PRO templates: a switch, the button and notice texts, how long an
 * unlock lasts, two popup style flags and the list of template ids it covers. create gives the
 * field defaults, with the switch closed. createDefault builds an open sample with a 2-second
 * unlock and a fixed id list. isOpen combines the switch with the inherited isPro check.
 */
package app.ads.config;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdConfig extends AdBaseConfig {
    // open、close
    @SerializedName("adSwitch") private String adSwitch     = "close";
    @SerializedName("createText") private String createText  = "unlock to use";
    // 单位：秒
    @SerializedName("effectiveTime") private int effectiveTime  = 120;

    // show、hide
    private String popupMode = "show";
    // 后置本地 PRO 弹窗的样式（A、B）
    @SerializedName("rearLocalProPop")
    private String rearLocalProPop = "A";
    @SerializedName("noticeText") private String noticeText = "Watch a video to unlock this template\n";

    @SerializedName("tempList") private List<String> tempList;

    public static AdConfig create() {
        return new AdConfig();
    }

    public static AdConfig createDefault() {
        AdConfig config = new AdConfig();
        config.adSwitch    = "open";
        config.createText  = "开搞";
        config.noticeText    = "这个是PRO 模板，得先看个广告才能用";
        config.tempList    = Arrays.asList(
            "0x010000000008030E", "0x010010000000034B", "0x01000000000802F6",
            "0x040070000000006E", "0x0100000000080313", "0x01000000000801F2"
        );
        // Counted in seconds, so getEffectiveTimeMillis returns 2000 for this sample.
        config.effectiveTime = 2;
        return config;
    }

    public String getCreateText() {
        return createText;
    }

    public int getEffectiveTime() {
        return effectiveTime;
    }

    public long getEffectiveTimeMillis() {
        // The 1000L literal makes the product a long; the default 120 s becomes 120000 ms.
        return effectiveTime * 1000L;
    }

    public String getNoticeText() {
        return noticeText;
    }

    @NonNull
    public List<String> getTempList() {
        // A missing list yields a new empty list on each call, so adding to it changes nothing
        // that is stored. The list that createDefault builds is fixed-size.
        return tempList == null ? new ArrayList<>() : tempList;
    }

    public boolean isPopupHidden() {
        return "hide".equalsIgnoreCase(popupMode);
    }

    public boolean isRearLocalProB() {
        return "B".equalsIgnoreCase(rearLocalProPop);
    }

    public boolean isOpen() {
        // The check ignores case, so "OPEN" also passes. A PRO user always gets false.
        return "open".equalsIgnoreCase(adSwitch) && !isPro();
    }

    @Override
    public String toString() {
        return "ProTemplateADConfig{"
                + "adSwitch='" + adSwitch + '\''
                + ", createText='" + createText + '\''
                + ", tempList=" + tempList
                + ", effectiveTime=" + effectiveTime
                + '}';
    }
}
