/*
 * Describes which share channels to show and in what order, read from remote config under a
 * build-mode key with an all-default instance as fallback. Channel codes are plain strings,
 * checked by isValidChannel and used in the order lists; the tempShareTiktok switches are read
 * through showTempShareTiktok and showTempShareTiktokPop, and the icon getters return whatever
 * remote config set, null by default.
 */
package com.dordeno.dorritro.config;

import androidx.annotation.NonNull;

import app.remoteconfig.RemoteConfigManager;

import app.utils.BuildConfig;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ShareChannelConfig implements Serializable {

    /**
     * isValidChannel accepts eight of these nine codes; snackVideo is not in its list.
     */
    public static final String INSTAGRAM = "instagram";
    public static final String ROPOSO = "roposo";
    public static final String HELO = "helo";
    public static final String SHARECHAT = "sharechat";
    public static final String SNACKVIDEO = "snackVideo";
    public static final String FACEBOOK = "facebook";
    public static final String WHATSAPP = "whatsapp";
    public static final String TIKTOK = "tiktok";
    public static final String INSTAGRAM_FEED = "insFeed";


    private String tempShareWhatsApp = "OPEN";
    private String tempShareFB = "OPEN";
    private String localTempShareWhatsApp = "OPEN";
    private String localTempShareFB = "OPEN";
    private String videoShareWhatsApp = "OPEN";
    /**
     * These switches and icons have no initializer, so they stay null, and the tempShareTiktok
     * checks stay false, unless remote config sets them.
     */
    private String tempShareTiktok ;
    private String tempShareTiktokPop ;
    private String localTempShareTiktok ;
    private String tikTokIcon ;
    private String facebookIcon ;
    private String whatsAppIcon ;
    private String showTipItem = "whatsapp";

    /**
     * Arrays.asList gives fixed-size lists, so callers of the order getters cannot add or remove
     * items without an UnsupportedOperationException.
     */
    private List<String> localOrders = Arrays.asList(INSTAGRAM_FEED, WHATSAPP, FACEBOOK);
    private List<String> orders = Arrays.asList(INSTAGRAM_FEED, WHATSAPP, FACEBOOK);
    private String insIcon ;
    private String heloIcon ;
    private String localTempShareHelo ;
    private String tempShareHelo ;

    public String getHeloIcon() {
        return heloIcon;
    }

    public String getInsIcon() {
        return insIcon;
    }

    /**
     * The match is exact and case-sensitive, so a differently cased code or null returns false.
     */
    public static boolean isValidChannel(String code) {
        List<String> allChannel = Arrays.asList(INSTAGRAM, ROPOSO, HELO, SHARECHAT, FACEBOOK, WHATSAPP, TIKTOK, INSTAGRAM_FEED);
        return allChannel.contains(code);
    }

    public String getWhatsAppIcon() {
        return whatsAppIcon;
    }

    public String getFacebookIcon() {
        return facebookIcon;
    }

    public String getTikTokIcon() {
        return tikTokIcon;
    }

    public static ShareChannelConfig defaultValue() {
        return new ShareChannelConfig();
    }

    @NonNull
    public static ShareChannelConfig getRemoteValue() {
        ShareChannelConfig shareChannelConfig = RemoteConfigManager
                .getInstance()
                .getObject(getKey(), ShareChannelConfig.class);
        return shareChannelConfig == null ? defaultValue() : shareChannelConfig;
    }

    public String getShowTipItem() {
        return showTipItem;
    }

    /**
     * A null list becomes the immutable empty list, which also rejects changes.
     */
    @NonNull
    public List<String> getLocalOrders() {
        return localOrders == null ? Collections.emptyList() : localOrders;
    }

    @NonNull
    public List<String> getOrders() {
        return orders == null ? Collections.emptyList() : orders;
    }

    private static String getKey() {
        return BuildConfig.DEBUG_MODE || BuildConfig.TEST_MODE ? "debug_share_channel_v_1_1_1" : "RELEASE_SHARE_CHANNEL_V_1_1_1";
    }

    public boolean showTempShareTiktok() {
        return "OPEN".equalsIgnoreCase(tempShareTiktok) ;
    }

    /**
     * The popup needs both switches open; an open popup switch alone is not enough.
     */
    public boolean  showTempShareTiktokPop() {
        return showTempShareTiktok() && "OPEN".equalsIgnoreCase(tempShareTiktokPop) ;
    }

}
