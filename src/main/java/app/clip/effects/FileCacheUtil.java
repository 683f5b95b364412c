/*
 * Deletes a clip's cache files by listing clip_cache once and matching names against the MD5 of
 * the source path, an underscore and the duplicate index.
 */
package app.clip.effects;

import java.io.File;

import app.engine.StoragePaths;
import app.video.util.Md5Hex;

/**
 * Files cached for a clip (named after the clip's source file and its duplicate count) under
 * the temp folder's "clip_cache".
 */
public class FileCacheUtil {

    /** Deletes the cache files of the removed clip. */
    public static void onClipRemoved(String path, int duplicateIndex) {
        File[] files = new File(StoragePaths.getTmpPath(), "clip_cache").listFiles();
        String prefix = Md5Hex.md5(path) + "_" + duplicateIndex;
        // listFiles gives null when the folder is missing, and then nothing runs; delete results
        // are ignored.
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].getName().startsWith(prefix)) {
                files[i].delete();
            }
        }
    }
}
