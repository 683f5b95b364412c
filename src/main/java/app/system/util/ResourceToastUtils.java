/*
 * A static helper that always uses the application from ApplicationHolder, so callers need no
 * context of their own.
 */
package app.system.util;

import android.widget.Toast;

/**
 * Shows a string resource as a short toast through the shared toast of ToastUtils2.
 */
public final class ResourceToastUtils {

    private ResourceToastUtils() {
    }

    public static void showToast(int resId) {
        ToastUtils2.showResToast(ApplicationHolder.getApplication(), resId, Toast.LENGTH_SHORT);
    }
}
