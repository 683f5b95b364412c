/*
 * Builds two hidden working folders on first use and caches their paths: ".QECompose/.exportTmp/"
 * and ".QECompose/.imagePreTmp /" under the app's external files folder, or under the internal
 * files folder when that is unavailable. Each folder is created along with a .nomedia file. The
 * getters are synchronized, so initDirs runs under the class lock and sets both fields together.
 */
package app.video.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class StoragePaths {

    private static final String COMPOSE_DIR_NAME = ".QECompose" + File.separator;
    private static final String EXPORT_TMP_NAME = ".exportTmp" + File.separator;
    private static final String IMAGE_PRE_TMP_NAME = ".imagePreTmp " + File.separator;


    private static String exportDir;
    private static String imagePreTmpDir;

    public static synchronized String getExportDir(Context context) {
        if (TextUtils.isEmpty(exportDir)) {
            initDirs(context);
        }
        return exportDir;
    }

    public static synchronized String getImagePreTmpDir(Context context) {
        if (TextUtils.isEmpty(imagePreTmpDir)) {
            initDirs(context);
        }
        return imagePreTmpDir;
    }

    private static void initDirs(Context context) {
        String root = null;

        // getExternalFilesDir can return null when external storage is not available, which leads
        // to the internal fallback below.
        File externalFilesDir = context.getExternalFilesDir(null);

        if (externalFilesDir != null) {
            root = externalFilesDir.getAbsolutePath();

            if (!TextUtils.isEmpty(root) && !root.endsWith(File.separator)) {
                root += File.separator;
            }
        }
        if (TextUtils.isEmpty(root)) {
            root = context.getFilesDir().getAbsolutePath();
            if (!root.endsWith(File.separator)) {
                root += File.separator;
            }
        }
        // For example, root "/storage/x/files/" gives "/storage/x/files/.QECompose/.exportTmp/".
        exportDir = root + COMPOSE_DIR_NAME + EXPORT_TMP_NAME;
        FileUtils.ensureDir(exportDir);
        FileUtils.createNoMediaFile(exportDir);
        imagePreTmpDir = root + COMPOSE_DIR_NAME + IMAGE_PRE_TMP_NAME;
        FileUtils.ensureDir(imagePreTmpDir);
        FileUtils.createNoMediaFile(imagePreTmpDir);
    }
}
