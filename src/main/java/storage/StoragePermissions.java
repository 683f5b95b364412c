/*
 * Checks whether WRITE_EXTERNAL_STORAGE is currently granted to the given context and throws a
 * RuntimeException if it is not. It only checks and never asks the user for the permission.
 */
package storage;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class StoragePermissions {

    private static final int PERMISSION_REQUEST_CODE = 1;
    private static String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static void ensureWritePermission(Context context) throws RuntimeException {
        final int code = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (code != PackageManager.PERMISSION_GRANTED) {
            throw new RuntimeException("please check you have the permission of the directory");
        }
    }
}
