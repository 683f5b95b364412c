/*
 * A single static helper that switches an activity's window between drawing under the status bar
 * and the normal layout.
 */
package app.module.shared.web;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

/**
 * Window helpers for web pages.
 */
public class H5Utils {

    /**
     * Immersive: the page draws under a transparent status bar; otherwise the normal status bar.
     */
    public static void setImmersive(Activity activity, boolean immersive) {
        View decorView = activity.getWindow().getDecorView();
        if (immersive) {
            // The window must draw its system bar backgrounds itself for the status bar colour set
            // on the next line to take effect.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            // LAYOUT_FULLSCREEN lets the content extend under the status bar, and LAYOUT_STABLE
            // keeps the insets the layout sees steady while the bars change.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            // Only the system UI flags are reset here; the window flag and the transparent colour
            // set in the other branch stay as they were.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }
}
