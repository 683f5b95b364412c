package app.window;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * Process-wide holder of the window service, so views can be added, removed or updated without a
 * caller-held WindowManager.
 */
public class WindowViewManager {
    private Context appContext;

    private WindowManager windowManager;

    private static WindowViewManager instance;

    /**
     * The context given here is kept for the life of the process, so an application context avoids
     * holding an activity alive.
     */
    private WindowViewManager(Context context) {
        appContext = context;
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Not synchronized: two threads calling this for the first time at once can each build an
     * instance. The context passed on later calls is ignored.
     */
    public static WindowViewManager getInstance(Context context) {
        if (instance == null) {
            instance = new WindowViewManager(context);
        }
        return instance;
    }

    /**
     * Add the specified view to the window manager.
     * <p>
     *
     * @param view   The view to be added to this window.
     * @param params The LayoutParams to use when adding the view to the window.
     * @return Boolean
     */
    public boolean addView(View view, WindowManager.LayoutParams params) {
        // Any failure from the window service, such as a bad token or a view already added, is
        // reported as false instead of thrown.
        try {
            windowManager.addView(view, params);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Remove the view from the window manager.
     * <p>
     *
     * @param view The view to be removed from the window manager.
     * @return Boolean
     */
    public boolean removeView(View view) {
        // Returns false when the view is not attached to this window manager, so callers can
        // remove unconditionally.
        try {
            windowManager.removeView(view);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Modify the view's layout params in the window manager.
     * <p>
     *
     * @param view   The view to be modified.
     * @param params The LayoutParams to use when updating the view in the window.
     * @return Boolean
     */
    public boolean updateView(View view, WindowManager.LayoutParams params) {
        // Returns false when the view was never added or was already removed.
        try {
            windowManager.updateViewLayout(view, params);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
