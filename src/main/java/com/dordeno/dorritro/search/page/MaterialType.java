/*
 * Maps a hex id prefix and a subtype string to one of five material kinds, each carrying the type
 * string that getType returns.
 */
package com.dordeno.dorritro.search.page;

/**
 * Material types of templates, resolved from the TTID prefix and the subtype.
 */
public enum MaterialType {
    UNKNOWN("unknow"),
    THEME("normal_theme"),
    LYRICS_THEME("lyric_theme"),
    STICKER("sticker"),
    FACE_STICKER("facial_sticker");

    private String type;

    MaterialType(String type) {
        this.type = type;
    }

    /**
     * Prefixes are tested in the order 0x01, 0x05, 0x11, and only 0x01 looks at subType, so "0x05"
     * with subType "9" still gives STICKER; any other prefix falls through to UNKNOWN.
     */
    public static MaterialType getMaterialType(String ttidHex, String subType) {
        MaterialType type = MaterialType.UNKNOWN;
        if (ttidHex.startsWith("0x01")) {
            if ("9".equals(subType)) {
                return MaterialType.LYRICS_THEME;
            }
            return MaterialType.THEME;
        } else if (ttidHex.startsWith("0x05")) {
            return MaterialType.STICKER;
        } else if (ttidHex.startsWith("0x11")) {
            return MaterialType.FACE_STICKER;
        }
        return type;
    }

    public String getType() {
        return type;
    }
}
