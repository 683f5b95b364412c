/*
 * Recursive helpers over java.io.File: dirSize and delete walk folders depth first, and formatSize
 * turns a byte count into text.
 */
package app.diskutil;

import java.io.File;
import java.util.Locale;

/**
 * File helpers of the disk cleaners: sizes of folders, readable sizes, recursive delete.
 */
public class FileUtils {

    /** Total bytes of the files under dir, counted recursively. */
    public static long dirSize(File dir) {
        long size = 0;
        // listFiles is null for a plain file or an unreadable folder, which adds nothing, so a
        // plain file passed in gives 0.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? dirSize(file) : file.length();
            }
        }
        return size;
    }

    /** Bytes as B, KB, MB or GB with two decimals, e.g. 1536 gives "1.50 KB". */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size;
        int unit = -1;
        // Divides by 1024 until below 1024 or at GB, e.g. 5 * 1024^4 bytes stops at GB as 5120.00
        // GB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f %s", value, units[unit]);
    }

    /** Deletes the file, or the folder with everything under it. */
    public static boolean delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                // Children go first because File.delete removes only empty folders; a child's
                // failure shows only as the final false.
                delete(child);
            }
        }
        return file.delete();
    }
}
