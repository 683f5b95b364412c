/*
 * Holds only key-name strings, for a hardware-support flag, an export setting and two bitrate
 * multiples; no reading or writing happens here.
 */
package app.editor.media;

/**
 * Shared preferences keys
 */
public class SpKeys {

    public static final String KEY_SUPPORT_HW = "sp_key_is_support_hw";
    public static final String KEY_EXPORT_P = "sp_key_export_p";

    public static final String KEY_BITRATE_MULTIPLE = "sp_key_bitrate_multiple";
    public static final String KEY_THEME_BITRATE_MULTIPLE = "sp_key_theme_bitrate_multiple";
}
