/*
 * Answers path and URL questions straight from the file system at call time, and empty or null
 * input always counts as invalid or missing. Several methods are aliases of exists or
 * createDirectory, while isFileExists and isValidFile ask stricter questions.
 */
package viva.mid.ve.userdata;

import android.text.TextUtils;

import java.io.File;

/**
 * Checks and helpers for local file paths and URLs.
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    public static boolean exists(String path) {
        // True for folders as well as files.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean fileExists(String path) {
        return exists(path);
    }

    public static boolean isFileExists(String path) {
        // Only regular files pass, so a folder at the path gives false.
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public static boolean isValidFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // Also rejects an empty file, such as a zero-byte download.
        return file.isFile() && file.length() > 0;
    }

    /** A non-empty path to an existing file or folder. */
    public static boolean isValid(String path) {
        return exists(path);
    }

    public static boolean isValidPath(String path) {
        return exists(path);
    }

    /** A web address, or a local path that exists. */
    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://") || exists(url);
    }

    /** The last path segment without its extension. */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        // Only '/' separates segments. With no slash, lastIndexOf gives -1 and the whole string is
        // used.
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps names that start with a dot whole, such as ".nomedia", and "a.b.mp4" gives
        // "a.b".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static boolean createDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        // An existing folder counts as success. mkdirs returns false if a file already sits at the
        // path.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean makeDirs(String path) {
        return createDirectory(path);
    }
}
