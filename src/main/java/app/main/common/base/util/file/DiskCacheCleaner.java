/*
 * Gathers every file under the folder and sums their lengths. It sorts them by last change and
 * deletes from the oldest until the total fits under maxSize; collect does the recursive
 * gathering.
 */
package app.main.common.base.util.file;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps a cache folder under a size: the least recently changed files go first.
 */
public class DiskCacheCleaner {

    public static void trimToSize(String dirPath, long maxSize) {
        List<File> files = new ArrayList<>();
        collect(new File(dirPath), files);
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        // With maxSize 60 and files of 40, 30 and 50 bytes (oldest first, total 120), deleting 40
        // leaves 80 and deleting 30 leaves 50, so the loop stops.
        Collections.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (File file : files) {
            if (size <= maxSize) {
                break;
            }
            long length = file.length();
            // A failed delete leaves the size unchanged, and the loop moves on to the next file.
            if (file.delete()) {
                size -= length;
            }
        }
    }

    private static void collect(File dir, List<File> out) {
        File[] files = dir.listFiles();
        // listFiles is null for a missing or unreadable folder, which adds nothing; folders are
        // only descended into, never deleted.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, out);
            } else {
                out.add(file);
            }
        }
    }
}
