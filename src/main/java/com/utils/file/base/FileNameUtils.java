/*
 * Extracts the file extension from a path or URL string.
 */
package com.utils.file.base;

/**
 * File name helpers for paths and URLs.
 */
public final class FileNameUtils {

    private FileNameUtils() {
    }

    /**
     * The extension of the last path segment, without the dot and ignoring any query or fragment;
     * defaultExtension when there is none.
     */
    public static String getExtension(String path, String defaultExtension) {
        if (path == null) {
            return defaultExtension;
        }
        // cut ends the name at the first '?', or at an earlier '#'. For example, a.png#x?y is cut
        // at 5.
        int cut = path.length();
        int query = path.indexOf('?');
        int fragment = path.indexOf('#');
        if (query >= 0) {
            cut = query;
        }
        if (fragment >= 0 && fragment < cut) {
            cut = fragment;
        }
        // Example: a/b.mp4?x=1 gives cut 7 and the last '/' before it at 1, so the name is b.mp4
        // and the extension mp4. With no '/', the name starts at 0.
        String name = path.substring(path.lastIndexOf('/', cut - 1) + 1, cut);
        int dot = name.lastIndexOf('.');
        // A name with no dot, or one ending in a dot, gives the default; .hidden gives hidden.
        if (dot < 0 || dot == name.length() - 1) {
            return defaultExtension;
        }
        return name.substring(dot + 1);
    }
}
