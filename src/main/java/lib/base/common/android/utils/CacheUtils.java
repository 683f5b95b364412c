/*
 * Both size methods walk the internal and external cache directories recursively and add up the
 * lengths of their files. clearCache empties both directories but keeps the directories
 * themselves.
 */
package lib.base.common.android.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache folders (internal and external cache).
 */
public final class CacheUtils {

    private CacheUtils() {
    }

    public static long getCacheSizeMb(Context context) {
        // Integer division rounds down, so 1.9 MB of cache gives 1.
        return getCacheSize(context) / (1024 * 1024);
    }

    /** The cache size for display, e.g. "12.5M". */
    public static String getCacheSizeText(Context context) {
        // Float division keeps one decimal place, so 13107200 bytes gives "12.5M".
        return String.format(Locale.US, "%.1fM", getCacheSize(context) / (1024f * 1024f));
    }

    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getCacheSize(Context context) {
        return sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        // getExternalCacheDir can return null when shared storage is unavailable, and that case
        // counts as 0.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        // A null directory, or one that cannot be listed, leaves nothing to delete.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Contents are deleted before the directory itself, because File.delete fails on a
            // directory that is not empty. Failed deletes are ignored.
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}
