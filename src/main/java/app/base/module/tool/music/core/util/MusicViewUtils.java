/*
 * Null-safe list and scroll checks and a file-name cleaner used by the music picker views.
 */
package app.base.module.tool.music.core.util;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Small checks shared by the music picker views.
 */
public class MusicViewUtils {

    /** True when the list cannot scroll further down. */
    public static boolean isScrolledToEnd(RecyclerView recyclerView) {
        // Direction 1 asks about scrolling down; a null view counts as not at the end.
        return recyclerView != null && !recyclerView.canScrollVertically(1);
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /** Replaces the characters a file name may not hold with '_'. */
    public static String toSafeFileName(String name) {
        if (name == null) {
            return "";
        }
        // Backslash, slash, colon, star, question mark, quote, angle brackets, bar and any
        // whitespace each become one underscore, so "a b/c" gives "a_b_c".
        return name.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
    }
}
