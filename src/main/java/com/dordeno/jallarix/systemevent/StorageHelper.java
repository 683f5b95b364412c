/*
 * Static helpers for device storage. One probes whether a storage directory accepts writes, and
 * others read free and total byte counts from StatFs for the data partition and the external
 * storage root. Further helpers return the external directory's path and name, check its mount
 * state, and test whether a path lies under it. Each call reads live state from Environment and
 * StatFs, and nothing is cached.
 */
package com.dordeno.jallarix.systemevent;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class StorageHelper {

    /**
     * Selects the directory that isStorageWritable probes.
     */
    public static enum ENUM_StorageType {
        INTERNAL,
        EXTERNAL,
    }

    /**
     * Tests writability by creating and then deleting a hidden ".probe" file, creating the
     * directory first when it is missing. It returns false when the directory cannot be made, the
     * file cannot be created, or an IOException occurs.
     */
    public static boolean isStorageWritable(ENUM_StorageType type) {
        String internalDir = Environment.getExternalStorageDirectory().toString();
        String externalDir = Environment.getExternalStorageDirectory().toString();
        File checkDir;
        if (type == ENUM_StorageType.INTERNAL) {
            checkDir = new File(internalDir);
        } else {
            checkDir = new File(externalDir);
        }

        if (!checkDir.isDirectory()) {
            if (!checkDir.mkdirs()) {
                return false;
            }
        }

        File tmpFile;
        tmpFile = new File(checkDir, ".probe");
        try {
            // A leftover probe is removed first, because createNewFile returns false for an
            // existing file, which would turn the check into one of presence rather than of
            // writability.
            if (tmpFile.exists()) {
                tmpFile.delete();
            }
            if (!tmpFile.createNewFile()) {
                return false;
            }
            tmpFile.delete();
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    public static long getInternalAvailableBytes() {
        File root = android.os.Environment.getDataDirectory();
        StatFs sf = new StatFs(root.getPath());
        // Both counts are widened to long before the multiply, so large volumes do not overflow.
        // Example: 1,000,000 available blocks of 4096 bytes give 4,096,000,000 bytes, which is
        // past the int range.
        long blockSize = sf.getBlockSize();
        // Counts the blocks available to applications, which can be fewer than all free blocks.
        long availCount = sf.getAvailableBlocks();
        return availCount * blockSize;
    }

    public static long getInternalTotalBytes() {
        File root = android.os.Environment.getDataDirectory();
        StatFs sf = new StatFs(root.getPath());
        long blockSize = sf.getBlockSize();
        // Counts every block on the partition, used or free, so the product is the partition size.
        long totalCount = sf.getBlockCount();
        return totalCount * blockSize;
    }

    public static long getExternalAvailableBytes() {
        File root = Environment.getExternalStorageDirectory();
        // Same computation as getInternalAvailableBytes, applied to the external storage root.
        StatFs sf = new StatFs(root.getPath());
        long blockSize = sf.getBlockSize();
        long availCount = sf.getAvailableBlocks();
        return availCount * blockSize;
    }

    /** The name of the external storage card: the last part of its root path. */
    public static String getSdCardName() {
        // Example: a root of /storage/emulated/0 gives "0".
        return Environment.getExternalStorageDirectory().getName();
    }

    public static String getExternalStorageRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static long getSdcardAvailableBytes() {
        File root = android.os.Environment.getExternalStorageDirectory();
        // Measures the same directory in the same way as getExternalAvailableBytes, so both return
        // the same value.
        StatFs sf = new StatFs(root.getPath());
        long blockSize = sf.getBlockSize();
        long availCount = sf.getAvailableBlocks();
        return availCount * blockSize;
    }

    public static String getExternalStoragePath() {
        // Returns the same path as getExternalStorageRoot.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static boolean isExternalStorageAvailable() {
        boolean mExternalStorageAvailable = isExternalStorageMounted();
        boolean mExternalStorageWriteable = isExternalStorageReadable();
        // True whenever the state is mounted or mounted read-only.
        return mExternalStorageAvailable || mExternalStorageWriteable;
    }

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        // Read-only mounts count as mounted, so a true result does not promise that writes will
        // succeed.
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * A null or empty path returns false. Otherwise this is a case-insensitive prefix test against
     * the external storage path, lowercased with Locale.US so the device locale cannot change the
     * result. Example: with the root /storage/emulated/0, "/Storage/Emulated/0/a.mp4" matches.
     */
    public static boolean isPathOnStorage(String path) {
        if (path == null || path.length() <= 0) {
            return false;
        }
        String strRoot = getExternalStorageRoot();
        if (path.toLowerCase(Locale.US).startsWith(strRoot.toLowerCase(Locale.US))) {
            return true;
        } else {
            String sdcardPath = getExternalStoragePath();
            if (path.toLowerCase(Locale.US).startsWith(sdcardPath.toLowerCase(Locale.US))) {
                return true;
            }
        }
        return false;
    }
}
