/*
 * Holds three fixed lists of lowercase extensions; each getter returns a new copy, so a caller
 * that changes the array cannot change what other callers see.
 */
package app.module.tool.file.explorer.core;

/**
 * File name extensions (without the dot) of each kind of media the explorer picks.
 */
public final class FileSuffixes {
    /**
     * Matching compares for exact equality, so callers must lowercase an extension before looking
     * it up.
     */
    private static final String[] MUSIC = {"mp3", "aac", "m4a", "wav", "ogg", "flac", "amr"};
    private static final String[] VIDEO = {"mp4", "3gp", "mov", "mkv", "avi", "webm", "m4v"};
    private static final String[] PHOTO = {"jpg", "jpeg", "png", "bmp", "webp", "gif"};

    private FileSuffixes() {
    }

    public static String[] getMusicSuffixes() {
        return MUSIC.clone();
    }

    public static String[] getVideoSuffixes() {
        return VIDEO.clone();
    }

    public static String[] getPhotoSuffixes() {
        return PHOTO.clone();
    }
}
