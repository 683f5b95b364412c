/*
 * init fills two static roots from the app's external files directories, and the getters read
 * them.
 */
package app.asset;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The device's storage roots: the primary (built-in) one and, when present, a secondary one such
 * as an SD card. {@link #init(Context)} finds them.
 */
public final class StorageUtils {

    private static String primaryPath;
    private static String secondaryPath;

    private StorageUtils() {
    }

    public static synchronized void init(Context context) {
        primaryPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Cleared first, so calling init again drops a secondary root that is no longer present.
        secondaryPath = null;
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir == null) {
                    continue;
                }
                // App dirs look like <root>/Android/data/<package>/files.
                String path = dir.getAbsolutePath();
                int i = path.indexOf("/Android/data/");
                // For example, "/storage/sdcard1/Android/data/pkg/files" gives the root
                // "/storage/sdcard1". A path without that marker is kept whole.
                String root = i > 0 ? path.substring(0, i) : path;
                if (!root.equals(primaryPath)) {
                    secondaryPath = root;
                    // The first root that differs from the primary one is kept, and later entries
                    // are ignored.
                    break;
                }
            }
        }
    }

    public static String getPrimaryStoragePath() {
        return primaryPath;
    }

    public static String getSecondaryStoragePath() {
        return secondaryPath;
    }

    public static String getStoragePath() {
        // Before init, this falls back to the external storage directory.
        return primaryPath != null ? primaryPath : Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getInternalStoragePath() {
        return getStoragePath();
    }

    /** The secondary root, or the primary one when there is none. */
    public static String getExternalStoragePath() {
        return secondaryPath != null ? secondaryPath : getStoragePath();
    }
}
