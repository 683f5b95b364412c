/*
 * A static helper that joins the AudioConfig root and the record subfolder and creates the folder
 * when it is missing, on every call. For example, root "/r/" with subfolder "rec" gives "/r/rec/".
 */
package app.util;

import java.io.File;

import app.asset.AudioConfig;

/**
 * Where camera recordings are written; the folder is created when missing.
 */
public final class PathUtils {

    private PathUtils() {
    }

    /** The recording folder, ending with a separator. */
    public static String getRootPath() {
        File dir = new File(AudioConfig.getRootDir() + AudioConfig.RECORD_SUBDIR);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
