/*
 * Reports whether every requested permission is granted.
 */
package com.dordeno.dorritro.base;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Permission checks.
 */
public final class XYPermissionHelper {

    private XYPermissionHelper() {
    }

    public static boolean hasPermissions(Context context, String permission) {
        return hasPermissions(context, new String[]{permission});
    }

    /**
     * Stops at the first permission that is not granted. A null context returns false, and an
     * empty array returns true because no check fails.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        if (context == null) return false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
