/*
 * A static holder that the loading view reads from, shared by every loading dialog. Until it is
 * assigned, getListener returns null and getLayoutOverride returns 0, so callers must handle a
 * missing listener.
 */
package app.module.widget.loading;

import androidx.fragment.app.DialogFragment;

/**
 * What the app lends the common loading view: a listener told when the loading dialog shows or hides, and a
 * layout to inflate instead of the default one (0 for the default).
 */
public final class LoadingViewProvider {

    public interface Listener {
        void onVisibilityChanged(DialogFragment dialog, boolean visible);
    }

    private static Listener listener;
    private static int layoutOverride;

    private LoadingViewProvider() {
    }

    public static Listener getListener() {
        return listener;
    }

    public static int getLayoutOverride() {
        return layoutOverride;
    }
}
