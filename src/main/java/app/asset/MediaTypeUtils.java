/*
 * Classifies a path by its last extension alone, never by file content. The three extension sets
 * share no entry, so the order of the checks cannot change a result.
 */
package app.asset;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The kind of a media file, from its extension: 0 unknown, then image, video or audio.
 */
public final class MediaTypeUtils {

    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;

    private static final Set<String> IMAGE = new HashSet<>(Arrays.asList(
            "jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif"));
    private static final Set<String> VIDEO = new HashSet<>(Arrays.asList(
            "mp4", "3gp", "3g2", "mov", "mkv", "avi", "webm", "m4v", "ts", "flv", "wmv"));
    private static final Set<String> AUDIO = new HashSet<>(Arrays.asList(
            "mp3", "m4a", "aac", "wav", "ogg", "flac", "amr", "wma", "opus"));

    private MediaTypeUtils() {
    }

    public static int getMediaType(String path) {
        if (path == null) {
            return TYPE_UNKNOWN;
        }
        int dot = path.lastIndexOf('.');
        // A dot that comes before the last slash belongs to a folder name. For example,
        // "/a.b/file" is unknown, while "/a/clip.MP4" is checked as "mp4".
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return TYPE_UNKNOWN;
        }
        // Only the text after the last dot counts, in lower case: "x.tar.gz" gives "gz" (unknown),
        // and "x." gives an empty extension (unknown).
        String ext = path.substring(dot + 1).toLowerCase(Locale.US);
        if (IMAGE.contains(ext)) {
            return TYPE_IMAGE;
        }
        if (VIDEO.contains(ext)) {
            return TYPE_VIDEO;
        }
        if (AUDIO.contains(ext)) {
            return TYPE_AUDIO;
        }
        return TYPE_UNKNOWN;
    }

    /**
     * Same result as getMediaType; isImage and isVideo are likewise the same as isImageType and
     * isVideoType.
     */
    public static int detectType(String path) {
        return getMediaType(path);
    }

    public static boolean isImageType(int type) {
        return type == TYPE_IMAGE;
    }

    public static boolean isVideoType(int type) {
        return type == TYPE_VIDEO;
    }

    public static boolean isAudioType(int type) {
        return type == TYPE_AUDIO;
    }

    public static boolean isImage(int type) {
        return isImageType(type);
    }

    public static boolean isVideo(int type) {
        return isVideoType(type);
    }
}
