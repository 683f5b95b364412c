/*
 * Resolves and caches the directories used for sounds, media, projects, key files and exports,
 * asking AstSdkManager for base locations. Most getters resolve a path once while the cached field
 * is empty, pass it to ensureNoMediaDir and return the cached value afterwards; the sound, export,
 * media and project getters throw RuntimeException if the value is still empty. Temp, template and
 * vvc paths are looked up on every call. All state is static and shared by the whole process.
 */
package app.engine;

import android.text.TextUtils;

import app.system.util.AstSdkManager;

public class StoragePaths {

    private static final String SOUND_DIR = ".sound/";
    public static final String MEDIA_DIR = ".media/";
    public static final String TEMPLATES_DIR = "Templates/";
    private static final String PUBLIC_DIR = ".public/";
    private static final String PROJECTS_DIR = ".projects/";
    private static final String KEYFILES_DIR = "keyfiles/lightVideo/";

    public static final String VVC_DIR = ".vvc/";

    private static String projectPath = "";
    private static String exportPath  = "";
    private static String soundPath = "";

    private static String mediaPath = "";

    /**
     * Uses null, not empty, as its unset marker, so an empty result from AstSdkManager is cached
     * and not asked for again.
     */
    private static String publicPath;

    private static String vvcPath = "";
    private static String keyfilesPath = "";
    private static String publicKeyfilesPath = "";

    public static int DEFAULT_WIDTH = 640;
    public static int DEFAULT_HEIGHT = 480;

    public static String getTmpPath() {
        return AstSdkManager.getInstance().getInternalCachePath("tmp/");
    }

    public static String getKeyfilesPath() {
        // Built under the external files dir; getPublicKeyfilesPath puts the same subpath under
        // .public/ in the package root.
        if(TextUtils.isEmpty(keyfilesPath)) {
            keyfilesPath = AstSdkManager.getInstance().getExternalFilesPath(KEYFILES_DIR);
            AstSdkManager.ensureNoMediaDir(keyfilesPath);
        }
        return keyfilesPath;
    }

    public static String getSoundPath() {
        if(TextUtils.isEmpty(soundPath)) {
            // Joined by plain concatenation, so any separator must already end the DCIM path.
            soundPath = AstSdkManager.getInstance().getAppDcimDir() + SOUND_DIR;
            AstSdkManager.ensureNoMediaDir(soundPath);
        }
        if(TextUtils.isEmpty(soundPath)){
            throw new RuntimeException("mSoundPath is null, can't run anymore");
        }
        return soundPath;
    }

    public static String getTemplatesPath() {
        return AstSdkManager.getInstance().getPackageRootPath(TEMPLATES_DIR);
    }

    public static String getExportPath(){
        // A value given to setExportPath wins; only an empty one falls back to the camera dir,
        // which is then cached.
        if(TextUtils.isEmpty(exportPath)){
            exportPath = AstSdkManager.getInstance().getCameraDir();
        }

        if(TextUtils.isEmpty(exportPath)){
            throw new RuntimeException("mExportPath is null, can't run anymore");
        }
        return exportPath;
    }

    /**
     * Stores the value as is; null or empty makes the next getExportPath resolve the camera dir.
     */
    public static void setExportPath(String path) {
        exportPath = path;
    }

    public static String getMediaPath() {
        if (TextUtils.isEmpty(mediaPath)) {
            mediaPath = AstSdkManager.getInstance().getPackageRootPath(MEDIA_DIR);
            AstSdkManager.ensureNoMediaDir(mediaPath);
        }
        if (TextUtils.isEmpty(mediaPath)) {
            throw new RuntimeException("mMediaPath is null, can't run anymore");
        }
        return mediaPath;
    }

    public static String getProjectPath() {
        if (TextUtils.isEmpty(projectPath)) {
            // Derived from getPublicPath, so it also resolves the public dir; a public dir of
            // /root/.public/ gives /root/.public/.projects/.
            projectPath = getPublicPath() + PROJECTS_DIR;

        }
        if (TextUtils.isEmpty(projectPath)) {
            throw new RuntimeException("mProjectPath is null, can't run anymore");
        }
        return projectPath;
    }

    public static String getPublicPath() {
        if (publicPath == null) {
            publicPath = AstSdkManager.getInstance().getPackageRootPath(PUBLIC_DIR);
            AstSdkManager.ensureNoMediaDir(publicPath);
        }
        return publicPath;
    }

    public  static String getPublicKeyfilesPath() {
        if(TextUtils.isEmpty(publicKeyfilesPath)) {
            // PUBLIC_DIR + KEYFILES_DIR gives .public/keyfiles/lightVideo/ under the package root.
            publicKeyfilesPath = AstSdkManager.getInstance().getPackageRootPath(PUBLIC_DIR + KEYFILES_DIR);
            AstSdkManager.ensureNoMediaDir(publicKeyfilesPath);
        }
        return publicKeyfilesPath;
    }

    /**
     * Not cached, so AstSdkManager is asked on every call.
     */
    public static String getVvcPath() {
        return AstSdkManager.getInstance().getPackageRootPath(VVC_DIR);
    }
}
