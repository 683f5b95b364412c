/*
 * Holds media file-name suffixes and two integer settings as compile-time constants.
 */
package app.media.constants;

public class MediaConstants {
    public static final String XYT_SUFFIX   = ".xyt";//xyt后缀
    public static final String ZIP_SUFFIX   = ".zip";//zip包后缀
    public static final int fileTypeCode   = 1033;
    public static final int threadCount   = 4;
}
