/*
 * Reads the framework boolean config_showNavigationBar by name. An id of 0 means the device does
 * not define it, and the method then answers false.
 */
package app.system.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Whether the device shows a software navigation bar.
 */
public final class NavigationBarUtils {

    private NavigationBarUtils() {
    }

    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }
}
