/*
 * Forwards to MediaTypeUtils, so both classes always agree on the type codes and on how a path is
 * classified.
 */
package app.asset;

/**
 * The media kind of a file (see MediaTypeUtils): 0 when unknown.
 */
public final class MediaTypeHelper {

    private MediaTypeHelper() {
    }

    public static int getFileMediaType(String path) {
        return MediaTypeUtils.getMediaType(path);
    }

    public static boolean isAudioFileType(int type) {
        return MediaTypeUtils.isAudioType(type);
    }

    public static boolean isVideoFileType(int type) {
        return MediaTypeUtils.isVideoType(type);
    }
}
