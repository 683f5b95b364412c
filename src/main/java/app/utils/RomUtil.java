/*
 * Reports whether the device manufacturer, by Build.MANUFACTURER and ignoring case, is the one
 * whose ROM has that setting.
 */
package app.utils;

import android.os.Build;

/**
 * ROM specifics: Xiaomi's MIUI keeps its full-screen gesture setting in "force_fsg_nav_bar".
 */
public final class RomUtil {

    private RomUtil() {
    }

    public static boolean supportsForceFsgNavBar() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
