/*
 * Maps file extensions to numeric media type codes and MIME types. A static block fills a registry
 * keyed by uppercase extension. getTypeCode converts the path with FileUtils.toLocalPath, takes
 * the text after the last dot, uppercases it in Locale.US and looks it up, giving TYPE_UNKNOWN
 * when there is no match. Codes are grouped by hundreds (audio 1–8, MIDI 101–103, video 201–211,
 * image 301–305, playlist 401–403), and the image and video checks test code ranges rather than
 * single values.
 */
package app.video.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;

public class MediaTypes {

    public final static int TYPE_UNKNOWN = 0;

    // Audio file type
    public final static int TYPE_AUDIO_MP3 = 1;
    public final static int TYPE_AUDIO_M4A = 2;
    public final static int TYPE_AUDIO_WAV = 3;
    public final static int TYPE_AUDIO_AMR = 4;
    public final static int TYPE_AUDIO_AWB = 5;
    public final static int TYPE_AUDIO_WMA = 6;
    public final static int TYPE_AUDIO_OGG = 7;
    public final static int TYPE_AUDIO_AAC = 8;

    // Midi file type
    public final static int TYPE_MIDI = 101;
    public final static int TYPE_SMF = 102;
    public final static int TYPE_IMY = 103;

    // Video file type
    public final static int TYPE_VIDEO_MP4 = 201;
    public final static int TYPE_VIDEO_M4V = 202;
    public final static int TYPE_VIDEO_3GP = 203;
    public final static int TYPE_VIDEO_3G2 = 204;
    public final static int TYPE_VIDEO_WMV = 205;
    public final static int TYPE_VIDEO_SKM = 206;
    public final static int TYPE_VIDEO_K3G = 207;
    public final static int TYPE_VIDEO_AVI = 208;
    public final static int TYPE_VIDEO_ASF = 209;
    public final static int TYPE_VIDEO_MOV = 210;
    public final static int TYPE_VIDEO_FLV = 211;

    // Image file type
    public final static int TYPE_IMAGE_JPEG = 301;
    public final static int TYPE_IMAGE_GIF = 302;
    public final static int TYPE_IMAGE_PNG = 303;
    public final static int TYPE_IMAGE_BMP = 304;
    public final static int TYPE_IMAGE_WBMP = 305;

    public final static int TYPE_PLAYLIST_M3U = 401;
    public final static int TYPE_PLAYLIST_PLS = 402;
    public final static int TYPE_PLAYLIST_WPL = 403;

    /**
     * Inclusive range bounds: any code from 201 to 299 counts as video and any from 301 to 399 as
     * image, so codes added within those hundreds are classified without further changes here.
     */
    private static final int VIDEO_RANGE_START = TYPE_VIDEO_MP4;
    private static final int VIDEO_RANGE_END   = 299;
    private static final int IMAGE_JPEG_BASE   = TYPE_IMAGE_JPEG;
    private static final int IMAGE_RANGE_END   = 399;

    /**
     * A later register call for the same key replaces the earlier entry. M4A is registered twice,
     * so it ends up with "audio/3gpp".
     */
    private static HashMap<String, MediaTypeInfo> typeRegistry = new HashMap<String, MediaTypeInfo>();

    static {
        register("MP3", TYPE_AUDIO_MP3, "audio/mpeg");
        register("M4A", TYPE_AUDIO_M4A, "audio/mp4");
        register("M4A", TYPE_AUDIO_M4A, "audio/3gpp");
        register("WAV", TYPE_AUDIO_WAV, "audio/x-wav");
        register("AMR", TYPE_AUDIO_AMR, "audio/amr");
        register("AWB", TYPE_AUDIO_AWB, "audio/amr-wb");
        register("WMA", TYPE_AUDIO_WMA, "audio/x-ms-wma");
        register("OGG", TYPE_AUDIO_OGG, "application/ogg");
        register("OGA", TYPE_AUDIO_OGG, "application/ogg");
        register("AAC", TYPE_AUDIO_AAC, "audio/aac");


        register("MID", TYPE_MIDI, "audio/midi");
        register("MIDI", TYPE_MIDI, "audio/midi");
        register("XMF", TYPE_MIDI, "audio/midi");
        register("RTTTL", TYPE_MIDI, "audio/midi");
        register("SMF", TYPE_SMF, "audio/sp-midi");
        register("IMY", TYPE_IMY, "audio/imelody");
        register("RTX", TYPE_MIDI, "audio/midi");
        register("OTA", TYPE_MIDI, "audio/midi");

        register("MP4", TYPE_VIDEO_MP4, "video/mp4");
        register("M4V", TYPE_VIDEO_M4V, "video/mp4");
        register("3GP", TYPE_VIDEO_3GP, "video/3gpp");
        register("3GPP", TYPE_VIDEO_3GP, "video/3gpp");
        register("3G2", TYPE_VIDEO_3G2, "video/3gpp2");
        register("3GPP2", TYPE_VIDEO_3G2, "video/3gpp2");
        register("WMV", TYPE_VIDEO_WMV, "video/x-ms-wmv");
        register("SKM", TYPE_VIDEO_SKM, "video/skm");
        register("K3G", TYPE_VIDEO_K3G, "video/k3g");
        register("AVI", TYPE_VIDEO_AVI, "video/avi");
        register("ASF", TYPE_VIDEO_ASF, "video/asf");
        register("MOV", TYPE_VIDEO_MOV, "video/mp4");
        register("FLV", TYPE_VIDEO_FLV, "video/mp4");

        register("JPG", TYPE_IMAGE_JPEG, "image/jpeg");
        register("JPEG", TYPE_IMAGE_JPEG, "image/jpeg");
        register("GIF", TYPE_IMAGE_GIF, "image/gif");
        register("PNG", TYPE_IMAGE_PNG, "image/png");
        register("BMP", TYPE_IMAGE_BMP, "image/x-ms-bmp");
        register("WBMP", TYPE_IMAGE_WBMP, "image/vnd.wap.wbmp");

        register("M3U", TYPE_PLAYLIST_M3U, "audio/x-mpegurl");
        register("PLS", TYPE_PLAYLIST_PLS, "audio/x-scpls");
        register("WPL", TYPE_PLAYLIST_WPL, "application/vnd.ms-wpl");
    }

    private static void register(String ext, int type, String mimeType) {
        typeRegistry.put(ext, new MediaTypeInfo(type, mimeType));
    }

    /**
     * For example, "/x/Clip.Mp4" gives key "MP4" and code 201. The last dot is searched in the
     * whole path, so "/dir.v1/readme" looks up "V1/README" and gets TYPE_UNKNOWN.
     */
    public static int getTypeCode(final String path) {
        if (TextUtils.isEmpty(path)) {
            return TYPE_UNKNOWN;
        }
        String filepath = FileUtils.toLocalPath(path);
        int i = filepath.lastIndexOf(".");

        // No dot, or a dot as the final character, leaves no extension to look up.
        if (i < 0 || i == filepath.length() - 1) {
            return TYPE_UNKNOWN;
        }

        MediaTypeInfo info = typeRegistry.get(filepath.substring(i + 1).toUpperCase(Locale.US));
        if (info == null) {
            return TYPE_UNKNOWN;
        }

        // extractType reads the same field as getType.
        return MediaTypeInfo.extractType(info);

    }
    public static boolean isGifFile(String path) {
        return getTypeCode(path) == TYPE_IMAGE_GIF;
    }

    /**
     * True for the registered image extensions JPG, JPEG, GIF, PNG, BMP and WBMP, which map to
     * 301–305.
     */
    public static boolean isImageFile(String path) {
        return isImageCode(getTypeCode(path));
    }


    /**
     * True for the registered video extensions MP4 through FLV, which map to 201–211.
     */
    public static boolean isVideoFile(String path) {
        return isVideoCode(getTypeCode(path));
    }

    private static boolean isImageCode(int type) {
        return IMAGE_JPEG_BASE <= type && type <= IMAGE_RANGE_END;
    }

    private static boolean isVideoCode(int type) {
        return VIDEO_RANGE_START <= type && type <= VIDEO_RANGE_END;
    }

    /**
     * Pairs a type code with a MIME type. Both fields are set only in the constructor and have no
     * setters.
     */
    public static class MediaTypeInfo {

        private int type;
        private String mimeType;

        public MediaTypeInfo(int type, String mimeType) {
            this.type = type;
            this.mimeType = mimeType;
        }

        public int getType() {
            return type;
        }

        public String getMimeType() {
            return mimeType;
        }

        public static int extractType(MediaTypeInfo info) {
            return info.type;
        }
    }
}
