/*
 * Switches the status bar between edge-to-edge and normal layout through window flags and system
 * UI visibility bits; activity must not be null.
 */
package core.show.framework.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lets a screen draw under a transparent status bar.
 */
public class StatusBarUtils {

    /**
     * With transparent set, the content is laid out under the status bar and the bar gets no
     * colour of its own; otherwise the normal bar is restored.
     */
    public static void setTransparentStatusBar(Activity activity, boolean transparent) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        if (transparent) {
            // Translucent status has to be off, and the window has to draw bar backgrounds, for
            // setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // OR keeps the visibility bits the view already has; LAYOUT_STABLE keeps insets fixed
            // when bars hide.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // Only the fullscreen layout bit is removed, so the window flags and the bar colour
            // stay as they were.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    & ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
}
