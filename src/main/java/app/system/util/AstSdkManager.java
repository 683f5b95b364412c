/*
 * Builds and caches absolute directory paths for the app. These are the internal and external
 * files and cache directories from a Context, the external storage root, a per-app folder under
 * that root, and DCIM folders. init must run on the shared instance before the path getters,
 * because it fills the directory fields and the package folder name that the lazily cached roots
 * are built from. Every directory string ends with a separator, so the get...Path methods just
 * append a relative file name.
 */
package app.system.util;

import app.utils.FileUtils;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class AstSdkManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile AstSdkManager instance;
    private static final String noMediaName = ".nomedia";
    private static final String cameraDirName = "Camera/";
    private String packageDir;
    private String internalFilesDir;
    private String internalCacheDir;
    private String externalFilesDir;
    private String externalCacheDir;
    private String externalRootDir;
    private String packageRootDir;

    private String appDcimDir;
    private String dcimDir;
    private String cameraDir;

    private Context appContext;

    private AstSdkManager() {}

    /**
     * Creates the directory and an empty .nomedia file inside it. If .nomedia already exists as a
     * directory, it is deleted and recreated as a file. A failure while creating the file is
     * swallowed, and a null argument does nothing.
     */
    public static void ensureNoMediaDir(String noMediaDir) {
        if (noMediaDir == null) {
            return;
        }

        // Appends the separator so the marker lands inside the directory rather than beside it.
        if (!noMediaDir.endsWith(File.separator)) {
            noMediaDir = noMediaDir + File.separator;
        }

        FileUtils.makeDirs(noMediaDir);

        // create .nomedia file, to prevent media scanning
        String nomedia = noMediaDir + noMediaName;
        File f = new File(nomedia);
        try {
            if (!f.exists()) {
                f.createNewFile();
            } else if (f.isDirectory()) {
                f.delete();
                f.createNewFile();
            }
        } catch (Exception e) {
            // ignore exception
        }
    }

    private String getDcimDir() {
        if (dcimDir == null) {
            // Example: with an external root of "/storage/x/" this caches "/storage/x/DCIM/".
            dcimDir = getExternalRootDir() + Environment.DIRECTORY_DCIM + File.separator;
        }
        return dcimDir;
    }

    private String getExternalFilesDir() {
        return externalFilesDir;
    }

    private String getInternalFilesDir() {
        return internalFilesDir;
    }

    public static AstSdkManager getInstance() {
        if (instance == null) {
            synchronized (AstSdkManager.class) {
                if (instance == null) {
                    instance = new AstSdkManager();
                }
            }
        }
        return instance;
    }

    private String getExternalCacheDir() {
        return externalCacheDir;
    }

    private String getPackageRootDir() {
        // Cached on first use, so init must already have set packageDir; a later init with another
        // name does not change this value.
        if (packageRootDir == null) {
            packageRootDir = getExternalRootDir() + packageDir;
        }
        return packageRootDir;
    }

    public static boolean isExternalMounted() {
        try {
            // A null storage state raises NullPointerException in equals, which is reported as not
            // mounted.
            return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        } catch (NullPointerException e) { // SUPPRESS CHECKSTYLE
            return false;
        }
    }

    public String getAppDcimDir() {
        if (appDcimDir == null) {
            // The app's own folder inside DCIM, built from the same packageDir as the package
            // root.
            appDcimDir = getDcimDir() + packageDir;
        }
        return appDcimDir;
    }

    public String getCameraDir() {
        if (cameraDir == null) {
            cameraDir = getDcimDir() + cameraDirName;
        }
        return cameraDir;
    }

    public String getDcimPath(String file) {
        return getDcimDir() + file;
    }

    public String getInternalCachePath(String file) {
        return getInternalCacheDir() + file;
    }

    public String getInternalFilesPath(String file) {
        return getInternalFilesDir() + file;
    }

    public String getExternalCachePath(String file) {
        return getExternalCacheDir() + file;
    }

    public String getExternalFilesPath(String file) {
        return getExternalFilesDir() + file;
    }

    public String getPackageRootPath(String file) {
        return getPackageRootDir() + file;
    }

    public String getExternalRootPath(String file) {
        return getExternalRootDir() + file;
    }

    public String getExternalRootDir() {
        if (externalRootDir == null) {
            externalRootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        }
        return externalRootDir;
    }

    /**
     * The Context is reduced to its application context before being kept, so the manager does not
     * hold an Activity.
     */
    public void init(Context context, String packageDirName) {
        appContext = context.getApplicationContext();
        internalFilesDir = context.getFilesDir().getAbsolutePath();
        // Each directory gets a trailing separator so callers can append file names directly; for
        // example, "/x/files" becomes "/x/files/".
        if (!internalFilesDir.endsWith(File.separator)) {
            internalFilesDir = internalFilesDir + File.separator;
        }

        internalCacheDir = context.getCacheDir().getAbsolutePath();
        if (!internalCacheDir.endsWith(File.separator)) {
            internalCacheDir = internalCacheDir + File.separator;
        }

        // getExternalFilesDir returns null when external storage is unavailable, and the field
        // then stays null; the same holds for the external cache directory below.
        File externalFilesDirectory = context.getExternalFilesDir(null);
        if (externalFilesDirectory != null) {
            externalFilesDir = externalFilesDirectory.getAbsolutePath();
            if (!externalFilesDir.endsWith(File.separator)) {
                externalFilesDir = externalFilesDir + File.separator;
            }
        }

        File externalCacheDirectory = context.getExternalCacheDir();
        if (externalCacheDirectory != null) {
            externalCacheDir = externalCacheDirectory.getAbsolutePath();
            if (!externalCacheDir.endsWith(File.separator)) {
                externalCacheDir = externalCacheDir + File.separator;
            }
        }

        packageDir = packageDirName;
        // An empty name falls back to the package name, and either way the result ends with a
        // separator. So "myapp" becomes "myapp/", and the package root becomes the external root
        // plus "myapp/".
        if (TextUtils.isEmpty(packageDirName)) {
            packageDir = context.getPackageName() + File.separator;
        }

        if (!packageDir.endsWith(File.separator)) {
            packageDir = packageDir + File.separator;
        }
    }

    public boolean isInPackageDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // A plain string prefix test against the package root, with no path normalization.
        return path.startsWith(getPackageRootDir());
    }

    private String getInternalCacheDir() {
        return internalCacheDir;
    }
}
