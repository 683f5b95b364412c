/*
 * Locale.US keeps the dot as the decimal separator on any device, so 1234 ms gives "1.2".
 */
package app.base.util.time;

import java.util.Locale;

/**
 * Formats a time in milliseconds as seconds with one decimal, e.g. 5000 as "5.0".
 */
public final class TimeFormatter {

    public static String toSeconds(int millis) {
        return String.format(Locale.US, "%.1f", millis / 1000f);
    }
}
