/*
 * Each getter builds a fresh array, so a caller may change its copy without affecting later
 * results. Wav is listed as both audio/x-wav and audio/wav so that either label matches.
 */
package app.tool.music.core.common.feature.helper.filter;

/**
 * MIME types the media scan asks MediaStore for.
 */
public class MimeTypes {

    public static String[] getImageMimeTypes() {
        return new String[]{"image/jpeg", "image/png", "image/gif", "image/bmp", "image/webp"};
    }

    public static String[] getVideoMimeTypes() {
        return new String[]{"video/mp4", "video/3gpp", "video/3gpp2", "video/quicktime", "video/x-matroska", "video/webm"};
    }

    public static String[] getAudioMimeTypes() {
        return new String[]{"audio/mpeg", "audio/mp4", "audio/aac", "audio/x-wav", "audio/wav", "audio/ogg", "audio/flac", "audio/amr", "audio/3gpp"};
    }
}
