/*
 * Thin wrappers over MediaFileUtils: getType turns a path into a type code, and the predicates
 * test such a code, so callers pass getType's result into them.
 */
package app.core.engine.asset;

import viva.mid.ve.userdata.MediaFileUtils;

/**
 * File type of a media path, by its extension (codes of MediaFileUtils).
 */
public class FileTypeUtils {

    public static int getType(String path) {
        return MediaFileUtils.getFileType(path);
    }

    /** Images and videos are the types the gallery can show. */
    public static boolean isSupportedType(int type) {
        return MediaFileUtils.isImageType(type) || MediaFileUtils.isVideoType(type);
    }

    public static boolean isVideoType(int type) {
        return MediaFileUtils.isVideoType(type);
    }
}
