/*
 * Turns a millisecond count into a zero-padded minutes:seconds label.
 */
package com.selterel.garvotia.module.widget.utils;

import java.util.Locale;

/**
 * Formats a time in milliseconds as minutes and seconds, "mm:ss".
 */
public final class TimeFormatUtils {

    public static String formatMillis(int millis) {
        // Negative input counts as 0 and seconds are floored, so 65999 gives "01:05". Minutes
        // never roll over into hours: 6000000 gives "100:00".
        int seconds = Math.max(millis, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
