/*
 * Matches a path's last extension against a list, ignoring case.
 */
package c.w.c.a.k;

/**
 * File type checks by extension.
 */
public final class FileTypeUtils {

    private FileTypeUtils() {
    }

    /** Whether the path's extension (without the dot, any case) is one of the given ones. */
    public static boolean isInArray(String[] extensions, String path) {
        if (path == null) {
            return false;
        }
        int dot = path.lastIndexOf('.');
        // The extension is the text after the last dot: "a.tar.GZ" gives "gz". A dot in a folder
        // name counts too, so "d.x/f" gives "x/f".
        String extension = dot < 0 ? "" : path.substring(dot + 1).toLowerCase();
        for (String e : extensions) {
            if (e.equalsIgnoreCase(extension)) {
                return true;
            }
        }
        return false;
    }
}
