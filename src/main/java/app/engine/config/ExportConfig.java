/*
 * Holds export and panel constants, plus a helper that reads the app's current locale.
 */
package app.engine.config;

import android.content.Context;

import app.system.util.ApplicationHolder;
import app.system.util.ScreenUtils;

import java.util.Locale;

public class ExportConfig {
    public static final String EXPORT_PRESET_NAME = "FHD_Export";
    /**
     * Converted from 350 dp when the class loads.
     */
    public static final float PANEL_HEIGHT = ScreenUtils.dpToPx(350.0F);
    public static final int SMALL_PANEL_WIDTH = 300;
    public static final int BUFFER_SIZE = 100;
    public static final int MARGIN = 50;
    public static final int THUMB_SIZE = 100;
    public static final int ICON_SIZE = 40;
    public static final int LONG_DELAY_MS = 1000;
    public static final int MAX_DURATION_MS = 2000;
    public static final int MAX_FILE_SIZE = 300000;
    /**
     * Mutable static shared by the process, starting at 0.
     */
    public static long lastExportTimeMs = 0;

    /**
     * Reads the locale of the application held by ApplicationHolder; if the application, its
     * resources or its configuration is null, returns Locale.CHINESE.
     */
    public static Locale getCurrentLocale() {
        Context context = ApplicationHolder.getApplication();
        if (context != null && context.getResources() != null && context.getResources().getConfiguration() != null) {
            return context.getResources().getConfiguration().locale;
        }
        return Locale.CHINESE;
    }
}
