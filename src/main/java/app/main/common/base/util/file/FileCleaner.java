/*
 * Walks the folder tree and deletes each file whose last change is older than a cutoff, computed
 * once from the current time.
 */
package app.main.common.base.util.file;

import java.io.File;

/**
 * Deletes the files of a folder (and its sub-folders) last changed more than a number of days ago.
 */
public class FileCleaner {

    public static void deleteOldFiles(String dirPath, int days) {
        // The 24L keeps the product in long arithmetic, so 7 days gives 604,800,000 ms; 0 days
        // puts the cutoff at the current time.
        deleteOlderThan(new File(dirPath), System.currentTimeMillis() - days * 24L * 60 * 60 * 1000);
    }

    private static void deleteOlderThan(File dir, long limit) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteOlderThan(file, limit);
            } else if (file.lastModified() < limit) {
                file.delete();
            }
        }
    }
}
