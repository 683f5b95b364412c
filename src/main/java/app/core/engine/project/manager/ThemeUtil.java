/*
 * Looks up the export size a theme file declares, through the template adapter and the storyboard
 * loader, and turns it into an MSize, falling back to 368 x 640.
 */
package app.core.engine.project.manager;

import android.text.TextUtils;

import app.editor.media.AppEnvironment;
import app.video.util.StoryboardUtil;

import com.privatra.jallarix.common.MSize;

import jallarix.utils.QSize;

/** Export sizes of themes. */
public class ThemeUtil {
    /** The size the export falls back to when a theme declares none (as the export managers do). */
    private static final int DEFAULT_WIDTH = 368;
    private static final int DEFAULT_HEIGHT = 640;

    /** The export size the theme file declares, or null when the theme is unknown or has none. */
    public static QSize getThemeSize(long ttid) {
        // An empty path means the adapter has no template file for this ttid.
        String path = AppEnvironment.getInstance().getSettings().templateAdapter.getTemplateFile(ttid);
        return TextUtils.isEmpty(path) ? null : StoryboardUtil.loadThemeExportSize(path);
    }

    public static MSize toSize(QSize size) {
        // A null size or any non-positive side counts as no size, e.g. 0 x 720 gives 368 x 640
        // rather than a half-valid size.
        if (size == null || size.mWidth <= 0 || size.mHeight <= 0) {
            return new MSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
        }
        return new MSize(size.mWidth, size.mHeight);
    }
}
