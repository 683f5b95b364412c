/*
 * Answers whether a runtime permission is granted, and treats a null context as not granted.
 */
package permission.support.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks.
 */
public final class PermissionChecker {

    private PermissionChecker() {
    }

    /** Whether the permission is granted to the app. */
    public static boolean isGranted(Context context, String permission) {
        // The null check short-circuits, so checkSelfPermission is never called with a null
        // context.
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
