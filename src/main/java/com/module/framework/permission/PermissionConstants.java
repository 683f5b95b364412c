/*
 * Constant permission arrays for runtime requests; the class cannot be instantiated.
 */
package com.module.framework.permission;

import android.Manifest;

/**
 * Permission groups the screens ask for.
 */
public final class PermissionConstants {
    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};
    /**
     * Read and write storage are grouped so both are requested together.
     */
    public static final String[] TEMPLATE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private PermissionConstants() {
    }
}
