/*
 * A string made only of spaces counts as not empty here.
 */
package kaka.analysis.core.util;

/**
 * String checks of the analysis core.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
