package com.module.framework.permission;

import android.Manifest;

/**
 * Permission groups the screens ask for.
 */
public final class PermissionConstants {
    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    private PermissionConstants() {
    }
}
