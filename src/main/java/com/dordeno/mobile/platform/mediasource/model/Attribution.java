/*
 * Lists the install attribution sources, each with a numeric type and a display name, and converts
 * either back to a constant. getAttribution first tries prefix rules and then an exact
 * case-insensitive name match, while Companion.fromMediaSourceType matches the number. Both return
 * ORGANIC rather than null when nothing matches.
 */
package com.dordeno.mobile.platform.mediasource.model;

/** The media source an install is attributed to; the type is what prefs keep. */
public enum Attribution {
    ORGANIC(0, "organic"),
    Facebook(1, "Facebook"),
    DouYin(2, "DouYin"),
    KuaiShou(3, "KuaiShou"),
    TikTok(4, "Tiktok"),
    UAC(5, "UAC"),
    Firebase(6, "Firebase"),
    Linkedme(7, "LinkedME"),
    HUAWEI(8, "HuaWei"),
    Share(9, "share"),
    AppLink(10, "AppLink"),
    Change(11, "Change");

    public static final Companion Companion = new Companion();

    private final int mediaSourceType;
    private final String mediaSourceName;

    Attribution(int mediaSourceType, String mediaSourceName) {
        this.mediaSourceType = mediaSourceType;
        this.mediaSourceName = mediaSourceName;
    }

    public int getMediaSourceType() {
        return mediaSourceType;
    }

    public String getMediaSourceName() {
        return mediaSourceName;
    }

    /** Maps an AppsFlyer media_source (e.g. "Facebook Ads", "bytedanceglobal_int") or a name above; anything else is ORGANIC. */
    public static Attribution getAttribution(String mediaSource) {
        if (mediaSource == null) {
            return ORGANIC;
        }
        String s = mediaSource.toLowerCase();
        // Prefixes are tested on the lowercased text, so "FACEBOOK" and "facebook_x" both give
        // Facebook.
        if (s.startsWith("facebook")) {
            return Facebook;
        } else if (s.startsWith("bytedance") || s.startsWith("tiktok")) {
            return TikTok;
        } else if (s.startsWith("googleadwords")) {
            return UAC;
        }
        // Exact name match ignoring case, so "SHARE" gives Share; a text starting with "tiktok"
        // was already caught by the prefix rule and never reaches this loop.
        for (Attribution a : values()) {
            if (a.mediaSourceName.equalsIgnoreCase(mediaSource)) {
                return a;
            }
        }
        return ORGANIC;
    }

    public static final class Companion {
        /**
         * Linear scan over the type numbers; an unknown number such as 42 gives ORGANIC, so a bad
         * stored value never yields null.
         */
        public Attribution fromMediaSourceType(int type) {
            for (Attribution a : values()) {
                if (a.mediaSourceType == type) {
                    return a;
                }
            }
            return ORGANIC;
        }
    }
}
