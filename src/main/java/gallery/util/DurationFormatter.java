/*
 * Turns milliseconds into whole seconds, dropping the fraction and treating negative input as 0,
 * then splits them into hours, minutes and seconds using Locale.US digits.
 */
package gallery.util;

import java.util.Locale;

/**
 * Formats a duration in milliseconds as m:ss, or h:mm:ss from an hour up.
 */
public final class DurationFormatter {

    private DurationFormatter() {
    }

    public static String format(int durationMs) {
        int totalSeconds = Math.max(durationMs, 0) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds / 60 % 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        // Minutes are zero-padded too: 65000 ms gives "01:05", while 3725000 ms gives "1:02:05".
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
