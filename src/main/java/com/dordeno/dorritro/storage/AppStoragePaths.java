/*
 * Deletes an exported file and, only when the delete succeeded and a context was given, asks the
 * media scanner to rescan that path.
 */
package com.dordeno.dorritro.storage;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.text.TextUtils;

import java.io.File;

/**
 * Files the app writes to shared storage.
 */
public final class AppStoragePaths {

    private AppStoragePaths() {
    }

    /** Deletes an exported video and tells the media store, so galleries drop it too. */
    public static void deleteExportFile(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        // Evaluated left to right: a missing file or failed delete means no scan, and a null
        // context still lets the delete happen.
        if (file.exists() && file.delete() && context != null) {
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        }
    }
}
