/*
 * Prepares the app's external storage layout at startup. init first runs the version-based
 * cleanup, then chooses where the cache and files directories live, creates them and publishes the
 * paths through AudioConfig statics. The root is the primary storage path, or the system external
 * storage directory when that path is empty. A secondary path can take over for cache and files
 * only when it is a writable directory, external cache dirs are available, and it has more than
 * MIN_FREE_SPACE free. AudioConfig.packageName must be set before init, since every path is built
 * from it.
 */
package app.framework.components;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import app.asset.AppVersionUtils;
import app.asset.AudioConfig;
import app.asset.FileUtils;
import app.asset.KeyValueStore;
import app.asset.StorageUtils;

import java.io.File;

public class StorageManager {

    private StorageManager() {
    }

    /**
     * Acts only when the app version string ends with VERSION_SUFFIX. For example, "3.2.9999"
     * matches and "3.2.1" does not.
     */
    private static void cleanOldVersion(Context context) {

        String version = AppVersionUtils.getVersion(context);
        if (TextUtils.isEmpty(version)) {
            return;
        }
        if (!version.endsWith(VERSION_SUFFIX)) {
            return;
        }
        try {
            // waitFor blocks the calling thread until the shell command exits; any exception is
            // ignored.
            Process cmdProcess = Runtime.getRuntime().exec("rm -r /jallarix.sdcard/JallaRix");
            cmdProcess.waitFor();
        } catch (Exception e) {

        } finally {
            // 判断一次后重置后缀
            KeyValueStore.getInstance().putString("pref_apk_last_version", "");
        }
    }

    public static synchronized void init(Context context) {
        cleanOldVersion(context);
        setupStorage(context);
    }

    private static void setupStorage(Context context) {
        final String primaryStorage = StorageUtils.getPrimaryStoragePath();
        String secondaryStorage = StorageUtils.getSecondaryStoragePath();
        String rootPath = primaryStorage;
        if (TextUtils.isEmpty(primaryStorage)) {
            rootPath = Environment.getExternalStorageDirectory().getPath();
        }
        long rootSpace = FileUtils.getUsableSpace2(rootPath);
        long secondarySpace = 0;
        // cache和files目录所在的存储路径
        String storageRoot = rootPath;

        if (!TextUtils.isEmpty(secondaryStorage)) {
            File secondaryStorageFile = new File(secondaryStorage);
            // A secondary path that is not an existing writable directory is dropped.
            if (!secondaryStorageFile.isDirectory() || !secondaryStorageFile.canWrite()) {
                secondaryStorage = null;
            }
            if (secondaryStorage != null) {
                File[] cacheFiles = null;
                try {
                    cacheFiles = context.getExternalCacheDirs();
                } catch (Throwable ex) {

                }
                // If getExternalCacheDirs throws or returns nothing, cache and files fall back to
                // rootPath.
                if (cacheFiles == null || cacheFiles.length == 0) {
                    // 无法取得缓存目录时使用根目录
                    secondaryStorage = rootPath;
                } else {
                    secondarySpace = FileUtils.getUsableSpace2(secondaryStorage);
                    // The comparison is at or below the limit. For example, 15 MiB is 15728640
                    // bytes, which is ≤ 20971520, so rootPath is used instead.
                    if (secondarySpace <= MIN_FREE_SPACE) {
                        secondaryStorage = rootPath;
                    }
                }
                // 第二存储路径只用于cache和files目录
                storageRoot = secondaryStorage;
                secondaryStorage = null;
            }
        }
        KeyValueStore keyValueStore = KeyValueStore.getInstance();
        // 0: 实际选择rootPath, 1: 实际选择secondaryPath
        int choice = Integer.parseInt(keyValueStore.getString("pref_media_storage", String.valueOf(1)));
        if (TextUtils.isEmpty(secondaryStorage) || rootPath.equals(secondaryStorage)) {
            choice = 0;
        } else {
            if (secondarySpace == 0) {
                secondarySpace = FileUtils.getUsableSpace2(secondaryStorage);
            }
            if (choice == 1) {
                if (secondarySpace < MIN_FREE_SPACE && rootSpace > MIN_FREE_SPACE) {
                    choice = 0;
                }
            } else {
                if (rootSpace < MIN_FREE_SPACE && secondarySpace > MIN_FREE_SPACE) {
                    choice = 1;
                }
            }
        }

        String cacheRoot = null;
        if (!TextUtils.isEmpty(secondaryStorage) && choice != 0) {
            cacheRoot = secondaryStorage;
        } else {
            cacheRoot = rootPath;
        }

        // With storageRoot "/storage/X" and package "com.example", cacheDir becomes
        // "/storage/X/Android/data/com.example/cache/".
        String cacheDir = storageRoot + "/Android/data/" + AudioConfig.packageName + "/cache/";
        String filesDir = storageRoot + "/Android/data/" + AudioConfig.packageName + "/files/";
        try {
            context.getExternalCacheDirs();
        } catch (Throwable ex) {

        }
        FileUtils.ensureDirectory(cacheDir);
        FileUtils.ensureDirectory(filesDir);
        // If the cache directory still does not exist after creation, both dirs move to the same
        // layout under rootPath. When that layout gives the same path, nothing changes.
        if (!FileUtils.isDirectoryPath(cacheDir)) {
            String rootCacheDir = rootPath + "/Android/data/" + AudioConfig.packageName + "/cache/";
            String rootFilesDir = rootPath + "/Android/data/" + AudioConfig.packageName + "/files/";
            if (!rootCacheDir.equals(cacheDir)) {
                FileUtils.ensureDirectory(rootCacheDir);
                FileUtils.ensureDirectory(rootFilesDir);
                cacheDir = rootCacheDir;
                filesDir = rootFilesDir;
            }
        }

        // These statics are the output of setup; other code reads the chosen locations from
        // AudioConfig.
        AudioConfig.setCacheDir(cacheDir);
        AudioConfig.filesDir = filesDir;
        AudioConfig.setRootDir(rootPath);
        if (!rootPath.equals(cacheRoot) &&
                FileUtils.getUsableSpace2(cacheRoot) > MIN_FREE_SPACE) {
            AudioConfig.setTempDir(cacheRoot);
            AudioConfig.setMediaDir(cacheRoot);
        }
    }

    /**
     * 20 * 1024 * 1024 bytes.
     */
    private static final long MIN_FREE_SPACE = 20971520; // 20m
    /**
     * Version strings ending with this suffix trigger removal of the fixed directory in
     * cleanOldVersion.
     */
    private static final String VERSION_SUFFIX = ".9999";
}
