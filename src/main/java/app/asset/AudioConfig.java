/*
 * Every path is a public static String, so any class can read it without an instance. update() is
 * the only place that derives them: it runs once when the class loads and again after init,
 * setRootDir, setCacheDir or prepare. Most fields are aliases holding the same data directory, so
 * a change to how one is derived belongs in update(). sTempDir and sMediaDir feed only getters, so
 * their setters skip the recompute.
 */
package app.asset;

import android.os.Environment;

import java.io.File;

/**
 * The app's storage layout and media settings. {@link #init(String, String)} names the app; the
 * storage manager then sets the storage root and the app's cache and files directories, and every
 * derived directory is recomputed. Directory values end with a separator.
 */
public final class AudioConfig {

    public static final String PATH_SEPARATOR = File.separator;

    public static String packageName = "";
    public static String appName = "";
    public static String filesDir;
    public static boolean enabled;
    public static boolean initialized;
    public static boolean crashEnabled = true;
    public static int validSampleRate = 44100;
    public static int samplingRate = 44100;
    /** Longest storyboard in ms that a slide show may export; no limit unless set. */
    public static int maxStoryboardDuration = Integer.MAX_VALUE;

    // Public storage root (for example /storage/emulated/0/).
    private static String sRootDir;
    /**
     * Set through setCacheDir. While it is null, the cache is a "cache" folder under the data
     * directory.
     */
    private static String sCacheDir;
    private static String sTempDir;
    private static String sMediaDir;

    // App data directories, derived in update().
    public static String ROOT_DIR;
    public static String ROOT_PATH;
    public static String BASE_DIR;
    public static String basePath;
    public static String rootPath;
    public static String dataRootPath;
    public static String DATA_ROOT_PATH;
    public static String ASSET_ROOT;
    public static String DEFAULT_DIR;
    public static String DEFAULT_VALUE;
    public static String LOG_DIR;
    public static String crashDir;
    public static String PROJECT_DIR;
    public static String LEGACY_ROOT_DIR;
    public static String LEGACY_ROOT_PATH;
    public static String TARGET_ROOT_PATH;
    public static String TARGET_WIDTH;
    // The root of the vvc work folder (cacheRootDir + prjSubDir): the templates folder the download
    // saves to (ROOT_DIR + TEMPLATE_DIR), as PATH_APP_DIR + PATH_VVC_WORK_SUBDIR.
    public static String cacheRootDir;
    public static String cacheRootPath;
    public static String CAMERA_FULL_PATH;
    // Template migration from the legacy (before Android 11) root to the app root, and the vvc
    // work folder; derived in update(). The shared copy of a vvc is looked up under
    // PATH_SHARE_ROOT + PATH_APP_DIR, and PATH_APP_DIR is already a full path.
    public static String PATH_SDCARD;
    public static String PATH_SDCARD_PRE30;
    public static String PATH_MIGRATION_SOURCE;
    public static String PATH_MIGRATION_TARGET;
    public static String PATH_APP_DIR;
    public static String PATH_SHARE_ROOT = "";

    // Sub paths, relative to a root.
    public static final String MUSIC_PATH = "music" + File.separator;
    public static final String MUSIC_FOLDER = MUSIC_PATH;
    public static final String AUDIO_SUBDIR = MUSIC_PATH;
    public static final String FILE_NAME = "lyric" + File.separator;
    public static final String TEMPLATE_DIR = "Templates" + File.separator;
    public static final String SUB_PATH = "filter" + File.separator;
    /**
     * RECORD_SUBDIR and SUBFOLDER_PATH start with a separator, so they join a root without a
     * trailing one, such as getExternalStoragePath(). Appended to ROOT_DIR, they would double the
     * separator.
     */
    public static final String RECORD_SUBDIR = File.separator + "DCIM" + File.separator + "Record" + File.separator;
    public static final String SUBFOLDER_PATH = File.separator + "DCIM" + File.separator;
    /**
     * Has no trailing separator, so CAMERA_FULL_PATH, built from it, has none either.
     */
    public static final String CAMERA_RELATIVE_PATH = "DCIM" + File.separator + "Camera";
    public static final String prjSubDir = TEMPLATE_DIR;
    public static final String PATH_VVC_WORK_SUBDIR = prjSubDir;

    static {
        // The paths exist from the first access to the class. Until init sets packageName, though,
        // the default data path has an empty package segment, as in root + "Android/data//files/".
        update();
    }

    private AudioConfig() {
    }

    public static void init(String packageFullName, String appShortName) {
        packageName = packageFullName;
        // A null short name becomes "", so LEGACY_ROOT_DIR is then the storage root itself.
        appName = appShortName == null ? "" : appShortName;
        update();
    }

    private static String dir(String path) {
        if (path == null) {
            return null;
        }
        // For example, "/a/b" becomes "/a/b/", and "/a/b/" is returned unchanged. Null stays null,
        // so a setter given null clears its override.
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    private static void update() {
        // An explicit root from setRootDir wins; otherwise the external storage directory is used
        // with a separator added.
        String root = sRootDir != null ? sRootDir : dir(Environment.getExternalStorageDirectory().getAbsolutePath());
        // filesDir is a public field written directly, and it takes effect at the next update.
        // When it is null, the root "/storage/emulated/0/" with package p gives
        // "/storage/emulated/0/Android/data/p/files/".
        String data = filesDir != null ? dir(filesDir)
                : root + "Android" + File.separator + "data" + File.separator + packageName + File.separator + "files" + File.separator;
        String cache = sCacheDir != null ? sCacheDir : data + "cache" + File.separator;
        // All these names hold the same string, the data directory.
        ROOT_DIR = ROOT_PATH = BASE_DIR = basePath = rootPath = cacheRootDir = data;
        dataRootPath = DATA_ROOT_PATH = ASSET_ROOT = TARGET_ROOT_PATH = data;
        DEFAULT_DIR = DEFAULT_VALUE = data;
        LOG_DIR = data + "log" + File.separator;
        crashDir = data + "crash" + File.separator;
        PROJECT_DIR = data + "projects" + File.separator;
        // TARGET_WIDTH holds the fonts folder, which getFontFolderPath returns.
        TARGET_WIDTH = data + "fonts" + File.separator;
        // With the root above and appName "App", LEGACY_ROOT_DIR is ".../0/App" with no separator,
        // and LEGACY_ROOT_PATH is ".../0/App/".
        LEGACY_ROOT_DIR = root + appName;
        LEGACY_ROOT_PATH = dir(LEGACY_ROOT_DIR);
        cacheRootPath = cache;
        CAMERA_FULL_PATH = root + CAMERA_RELATIVE_PATH;
        PATH_SDCARD = PATH_APP_DIR = data;
        PATH_SDCARD_PRE30 = LEGACY_ROOT_PATH;
        // Templates move from the legacy "App/Templates/" folder to "files/Templates/" under the
        // data directory.
        PATH_MIGRATION_SOURCE = LEGACY_ROOT_PATH + TEMPLATE_DIR;
        PATH_MIGRATION_TARGET = data + TEMPLATE_DIR;
    }

    public static void setRootDir(String path) {
        // Passing null reverts to the default external storage root.
        sRootDir = dir(path);
        update();
    }

    public static void setCacheDir(String path) {
        sCacheDir = dir(path);
        update();
    }

    public static void setTempDir(String path) {
        // No recompute is needed, because getImageCachePath reads sTempDir each time it is called.
        sTempDir = dir(path);
    }

    public static void setMediaDir(String path) {
        sMediaDir = dir(path);
    }

    /** Re-reads the storage layout (after storage was mounted or changed). */
    public static void prepare() {
        update();
    }

    public static String getRootDir() {
        // Gives the same root that update uses, computed fresh on each call.
        return sRootDir != null ? sRootDir : dir(Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    public static String getRootPath() {
        return getRootDir();
    }

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getStoragePath() {
        return ROOT_DIR;
    }

    /**
     * Folders derived from ROOT_DIR at call time, so they follow the latest update.
     */
    public static String getDirectoryPath() {
        return ROOT_DIR + "track" + File.separator;
    }

    public static String getConfigDir() {
        return ROOT_DIR + "ini" + File.separator;
    }

    public static String getAudioSdkDir() {
        return ROOT_DIR + "audio" + File.separator;
    }

    public static String getFontFolderPath() {
        return TARGET_WIDTH;
    }

    public static String getImageCachePath() {
        // With no temp dir set, the path is cacheRootPath + "image/", for example
        // ".../files/cache/image/".
        return (sTempDir != null ? sTempDir : cacheRootPath) + "image" + File.separator;
    }

    public static String getModelPath() {
        return ROOT_DIR + "model" + File.separator;
    }

    public static String getDefault() {
        return getModelPath();
    }

    public static String getFdDataFile() {
        return ROOT_DIR + "fdfile" + File.separator + "fd.dat";
    }

    /** The camera folder on the media root, when media was moved off the storage root; else null. */
    public static String getCustomPath() {
        return sMediaDir == null ? null : sMediaDir + "DCIM" + File.separator + "LorlaViaCamera" + File.separator;
    }

    public static String getCustomSavePath() {
        return getCustomPath();
    }
}
