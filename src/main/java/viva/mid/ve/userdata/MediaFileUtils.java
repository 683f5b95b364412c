/*
 * Maps file-name extensions to numeric file-type codes and MIME strings through a static table
 * filled once at class load. getFileType takes the text after the last dot, uppercases it and
 * looks it up. The is*File helpers compare the result with a single constant, while isVideoType
 * and isImageType test the bands 201 to 299 and 301 to 399. registerType can add entries, and
 * SUPPORTED_EXTENSIONS is a comma-joined snapshot of the keys taken at the end of the static
 * block.
 */
package viva.mid.ve.userdata;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class MediaFileUtils {
    private static final String TAG = "MediaFileUtils";

    public static final int FILE_TYPE_NONE = 0;

    // SYSTEM Supported Audio Type
    public static final int FILE_TYPE_MP3 = 1;
    public static final int FILE_TYPE_M4A = 2;
    public static final int FILE_TYPE_WAV = 3;
    public static final int FILE_TYPE_AMR = 4;
    public static final int FILE_TYPE_AWB = 5;
    public static final int FILE_TYPE_WMA = 6;
    public static final int FILE_TYPE_OGG = 7;
    public static final int FILE_TYPE_AAC = 8;

    public static final int FILE_TYPE_MIDI = 101;
    public static final int FILE_TYPE_SMF = 102;
    public static final int FILE_TYPE_IMY = 103;

    // SYSTEM Supported Video Type
    public static final int FILE_TYPE_MP4 = 201;
    public static final int FILE_TYPE_M4V = 202;
    public static final int FILE_TYPE_3GPP = 203;
    public static final int FILE_TYPE_3GPP2 = 204;
    public static final int FILE_TYPE_WMV = 205;
    public static final int FILE_TYPE_SKM = 206;
    public static final int FILE_TYPE_K3G = 207;
    public static final int FILE_TYPE_AVI = 208;
    public static final int FILE_TYPE_ASF = 209;
    public static final int FILE_TYPE_MOV = 210;
    public static final int FILE_TYPE_FLV = 211;

    /**
     * Inclusive bounds for isVideoType: any code from 201 to 299 counts, so a new video constant
     * must stay inside this band.
     */
    private static final int VIDEO_TYPE_MIN = 201;
    private static final int VIDEO_TYPE_MAX = 299;

        public static final int FILE_TYPE_JPEG = 301;
    public static final int FILE_TYPE_GIF = 302;
    public static final int FILE_TYPE_PNG = 303;
    public static final int FILE_TYPE_BMP = 304;
    public static final int FILE_TYPE_WBMP = 305;

    /**
     * Inclusive bounds for isImageType, which therefore counts GIF and WBMP as images too.
     */
    private static final int IMAGE_TYPE_MIN = 301;
    private static final int IMAGE_TYPE_MAX = 399;
    // Playlist File Type
    public static final int FILE_TYPE_M3U = 401;
    public static final int FILE_TYPE_PLS = 402;
    public static final int FILE_TYPE_WPL = 403;

    /**
     * Keys are uppercase extensions without the dot, and a second registration under the same key
     * replaces the first.
     */
    private static HashMap<String, MediaType2> EXTENSION_MAP = new HashMap<String, MediaType2>();
    /**
     * Built once in the static block from the keys present at that point; entries added later
     * through registerType do not appear in it.
     */
    public static final String SUPPORTED_EXTENSIONS;

    /**
     * 获取文件类型
     * @param fileName
     * @return
     */
    public static int getFileType(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return FILE_TYPE_NONE;
        }
        int type = FILE_TYPE_NONE;
        // Uses the last dot anywhere in the string, so "clip.Mp4" yields "MP4" and code 201, while
        // "a." or a name without a dot yields FILE_TYPE_NONE.
        int extIndex = fileName.lastIndexOf(".");
        if (extIndex >= 0 && extIndex != fileName.length() - 1) {
            // Locale.US keeps the uppercase mapping the same whatever the device locale, which
            // matters because the keys are stored in uppercase.
            String suffix = fileName.substring(extIndex + 1).toUpperCase(Locale.US);
            MediaType2 temp = EXTENSION_MAP.get(suffix);
            if (null == temp) {
                return FILE_TYPE_NONE;
            } else {
                return MediaType2.codeOf(temp);
            }
        } else {
            return type;
        }
    }

    /**
     * 是否是gif 文件
     * @param fileName
     * @return
     */
    public static boolean isGifFile(String fileName) {
        return FILE_TYPE_GIF == getFileType(fileName);
    }

    public static boolean isPngFile(String fileName) {
        return FILE_TYPE_PNG == getFileType(fileName);
    }

    public static boolean isWbmpFile(String fileName) {
        return FILE_TYPE_WBMP == getFileType(fileName);
    }

    /**
     * 是否是图片
     * @param fileType
     * @return
     */
    public static boolean isImageType(int fileType) {
        return (IMAGE_TYPE_MIN <= fileType && IMAGE_TYPE_MAX >= fileType);
    }

    /**
     * 是否是视频
     * @param fileType
     * @return
     */
    public static boolean isVideoType(int fileType) {
        return((VIDEO_TYPE_MIN <= fileType) && (VIDEO_TYPE_MAX >= fileType));
    }

    /**
     * Stores a new MediaType2 under key f exactly as given, without uppercasing it, so getFileType
     * finds the entry only if f is already uppercase.
     */
    public static void registerType(String f, int t, String mimeType) {
        MediaType2 mediaType = new MediaType2(t, mimeType);
        MediaFileUtils.EXTENSION_MAP.put(f, mediaType);
    }

    /**
     * Pairs a type code with a MIME string; getFileType reads only the code, through codeOf.
     */
    public static class MediaType2 {
        private int code;
        private String mimeType;

        public MediaType2(int thiscode, String mimetype) {
            this.code = thiscode;
            this.mimeType = mimetype;
        }

        /**
         * Gives the same result as getCode; a null argument throws NullPointerException, which
         * getFileType avoids by checking the lookup result first.
         */
        public static int codeOf(MediaType2 mediaType) {
            return mediaType.code;
        }

        public int getCode() {
            return code;
        }

        public String getMimeType() {
            return mimeType;
        }
    }

    static {
        registerType("MP3", FILE_TYPE_MP3, "audio/mpeg");
        registerType("M4A", FILE_TYPE_M4A, "audio/mp4");
        // Uses the same key as the line above, so this entry replaces it and M4A resolves to
        // audio/3gpp with code FILE_TYPE_M4A.
        registerType("M4A", FILE_TYPE_M4A, "audio/3gpp");
        registerType("WAV", FILE_TYPE_WAV, "audio/x-wav");
        registerType("AMR", FILE_TYPE_AMR, "audio/amr");
        registerType("AWB", FILE_TYPE_AWB, "audio/amr-wb");
        registerType("WMA", FILE_TYPE_WMA, "audio/x-ms-wma");
        registerType("OGG", FILE_TYPE_OGG, "application/ogg");
        // Several extensions can share one code, as OGA does with OGG here and the MIDI group does
        // below.
        registerType("OGA", FILE_TYPE_OGG, "application/ogg");
        registerType("AAC", FILE_TYPE_AAC, "audio/aac");
        registerType("MID", FILE_TYPE_MIDI, "audio/midi");
        registerType("MIDI", FILE_TYPE_MIDI, "audio/midi");
        registerType("XMF", FILE_TYPE_MIDI, "audio/midi");
        registerType("RTTTL", FILE_TYPE_MIDI, "audio/midi");
        registerType("SMF", FILE_TYPE_SMF, "audio/sp-midi");
        registerType("IMY", FILE_TYPE_IMY, "audio/imelody");
        registerType("RTX", FILE_TYPE_MIDI, "audio/midi");
        registerType("OTA", FILE_TYPE_MIDI, "audio/midi");

        registerType("MP4", FILE_TYPE_MP4, "video/mp4");
        registerType("M4V", FILE_TYPE_M4V, "video/mp4");
        registerType("3GP", FILE_TYPE_3GPP, "video/3gpp");
        registerType("3GPP", FILE_TYPE_3GPP, "video/3gpp");
        registerType("3G2", FILE_TYPE_3GPP2, "video/3gpp2");
        registerType("3GPP2", FILE_TYPE_3GPP2, "video/3gpp2");
        registerType("WMV", FILE_TYPE_WMV, "video/x-ms-wmv");

        registerType("SKM", FILE_TYPE_SKM, "video/skm");
        registerType("K3G", FILE_TYPE_K3G, "video/k3g");
        registerType("AVI", FILE_TYPE_AVI, "video/avi");
        registerType("ASF", FILE_TYPE_ASF, "video/asf");
        // MOV and FLV keep their own codes but carry the video/mp4 MIME string.
        registerType("MOV", FILE_TYPE_MOV, "video/mp4");
        registerType("FLV", FILE_TYPE_FLV, "video/mp4");

        registerType("JPG", FILE_TYPE_JPEG, "image/jpeg");
        registerType("JPEG", FILE_TYPE_JPEG, "image/jpeg");
        registerType("GIF", FILE_TYPE_GIF, "image/gif");
        registerType("PNG", FILE_TYPE_PNG, "image/png");
        registerType("BMP", FILE_TYPE_BMP, "image/x-ms-bmp");
        registerType("WBMP", FILE_TYPE_WBMP, "image/vnd.wap.wbmp");

        registerType("M3U", FILE_TYPE_M3U, "audio/x-mpegurl");
        registerType("PLS", FILE_TYPE_PLS, "audio/x-scpls");
        registerType("WPL", FILE_TYPE_WPL, "application/vnd.ms-wpl");

        StringBuilder builder = new StringBuilder();
        // Joins the keys with commas, adding a separator only before the second and later keys;
        // the order is HashMap iteration order, not registration order.
        for (Iterator<String> iterator = EXTENSION_MAP.keySet().iterator(); iterator.hasNext();) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(iterator.next());
        }
        SUPPORTED_EXTENSIONS = builder.toString();
    }
}
