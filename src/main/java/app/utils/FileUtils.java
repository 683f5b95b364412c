/*
 * Static file helpers over java.io and the APK assets. Existence checks, folder creation, naming,
 * sizing and counting are independent calls. Both copyFile overloads share the private copy, which
 * streams the bytes and reports progress, and null from copy means success, with any text being
 * the failure reason. prepareStorage builds its folder under AudioConfig.dataRootPath.
 */
package app.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.asset.AudioConfig;

/**
 * File helpers: existence checks (also of packaged assets), copies, folders, names and sizes.
 */
public final class FileUtils {

    /**
     * Marks a path inside the APK's assets; the prefix is stripped before opening.
     */
    private static final String ASSET_PREFIX = "assets_android://";

    /** Progress and result of a copy. */
    public interface CopyCallback {
        /**
         * Percent of bytes copied so far, from 0 to 100.
         */
        void onProgress(double percentsAvailable);

        void onSuccess();

        void onFailure(String message);
    }

    private FileUtils() {
    }

    public static boolean exists(String path) {
        // A null or empty path answers false; both files and folders count.
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    /** Also finds packaged assets, given as "assets_android://path". */
    public static boolean exists(Context context, String path) {
        if (path != null && path.startsWith(ASSET_PREFIX)) {
            // Opening the asset is how its presence is tested; any IOException counts as absent,
            // and the stream is closed at once.
            try (InputStream in = context.getAssets().open(path.substring(ASSET_PREFIX.length()))) {
                return true;
            } catch (IOException e) {
                return false;
            }
        }
        return exists(path);
    }

    public static boolean fileExists(String path) {
        return exists(path);
    }

    public static boolean isFileExists(String path) {
        // Unlike exists, this answers false for a folder.
        return path != null && new File(path).isFile();
    }

    public static boolean isExist(String path) {
        return exists(path);
    }

    public static boolean createDirectory(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        // An existing folder counts as success; mkdirs also creates missing parents and fails when
        // a file already holds the path.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean makeDirs(String path) {
        return createDirectory(path);
    }

    /** Creates the app's folder under the data root. */
    public static boolean prepareStorage(Context context, String appFolder) {
        // Joins AudioConfig.dataRootPath and the folder name with the platform separator.
        return createDirectory(AudioConfig.dataRootPath + File.separator + appFolder);
    }

    public static boolean delete(String path) {
        // File.delete removes only files and empty folders, so a non-empty folder answers false.
        return path != null && new File(path).delete();
    }

    /** The last path segment, with its extension. */
    public static String getFileName(String path) {
        // Splits on '/' only, so "a/b.mp4" gives "b.mp4", and a path without a slash is returned
        // whole.
        return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public static String getParentPath(String path) {
        return path == null ? null : new File(path).getParent();
    }

    /** The extension without the dot, lower case; "" when there is none. */
    public static String getFormat(String path) {
        String name = getFileName(path);
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        // Uses the last dot, so "clip.tar.GZ" gives "gz" and ".nomedia" gives "nomedia".
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    public static String getFileFormat(String path) {
        return getFormat(path);
    }

    /** Bytes of a file, or of all files in a folder. */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles answers null for an unreadable folder, which then counts as 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /** Number of files: 1 for a file, the files inside (at any depth) for a folder. */
    public static int getFileCount(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            // Folders themselves are never counted, only the files under them.
            return 1;
        }
        int count = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                count += getFileCount(child);
            }
        }
        return count;
    }

    public static boolean copyFile(String srcPath, String destPath) {
        // A null reason from copy means the copy succeeded.
        return copy(srcPath, destPath, null) == null;
    }

    public static void copyFile(String srcPath, String destPath, CopyCallback callback) {
        // onSuccess or onFailure runs on the calling thread after the copy ends, following any
        // onProgress calls.
        String error = copy(srcPath, destPath, callback);
        if (callback != null) {
            if (error == null) {
                callback.onSuccess();
            } else {
                callback.onFailure(error);
            }
        }
    }

    /** Copies the file; null on success, else the reason. */
    private static String copy(String srcPath, String destPath, CopyCallback callback) {
        if (srcPath == null || destPath == null) {
            return "no path";
        }
        File src = new File(srcPath);
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The size is read before opening. A missing source gives 0, which turns off progress, and
        // the open below then fails with its own message.
        long total = src.length();
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[64 * 1024];
            long done = 0;
            int n;
            // Loops until read answers -1 at the end of the file, writing only the n bytes
            // actually read.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                done += n;
                if (callback != null && total > 0) {
                    // For example, 65536 of 262144 bytes gives 25.0.
                    callback.onProgress(done * 100.0 / total);
                }
            }
            return null;
        } catch (IOException e) {
            // Some IOExceptions carry no message, so toString keeps the reason non-null, since
            // null would mean success.
            return e.getMessage() == null ? e.toString() : e.getMessage();
        }
    }
}
