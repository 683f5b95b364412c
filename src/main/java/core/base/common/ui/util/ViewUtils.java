/*
 * Both methods ignore a null view; restoreAnimations stops animations and returns the view's
 * alpha, scale, translation and rotation to their defaults.
 */
package core.base.common.ui.util;

import android.view.View;

/**
 * Stops a view's animations, and puts its animated properties back to their resting values.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void clearAnimations(View view) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.clearAnimation();
    }

    public static void restoreAnimations(View view) {
        if (view == null) {
            return;
        }
        // Stopping first means a running animation cannot move the properties again after they are
        // reset.
        clearAnimations(view);
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setRotation(0f);
    }
}
