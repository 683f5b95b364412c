/*
 * A static pass-through to the platform media scanner. Paths, mimeTypes and callback go on
 * unchanged, and the platform calls back as each file's scan completes.
 */
package app.system.util;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Asks the media scanner to index new files, so they show in the gallery.
 */
public final class MediaScanHelper {

    private MediaScanHelper() {
    }

    public static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                MediaScannerConnection.OnScanCompletedListener callback) {
        MediaScannerConnection.scanFile(context, paths, mimeTypes, callback);
    }
}
