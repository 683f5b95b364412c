/*
 * Builds the app's storage directory paths as strings by joining roots from AudioConfig with the
 * app folder name and fixed subfolder names; only initStorage prepares anything on disk. The
 * folder name is a mutable static, so setPackageShortName changes every path built after it and
 * has to run before initStorage. scanMediaFile asks the media scanner to index one file and only
 * logs the result.
 */
package c.q.d.a.a.store;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import app.utils.FileUtils;
import app.asset.AudioConfig;
import app.log.Logger;

import java.io.File;

public class AppStoragePaths {
    public static final String VIDEO_FOLDER = "mAst Videos";

    public static final String VIDEO_DIR = "Video";
    public static final String CAMERA_DIR = "Camera";
    public static final String MASK_IMAGES_DIR = "MaskImages";
    public static final String DOWNLOAD_IMAGES_DIR = "download/images";
    public static final String DOWNLOAD_FILES_DIR = "download/files";

    /**
     * Evaluated once at class load and ends with a separator, unlike the other paths, which have
     * none at the end.
     */
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

    private static String appFolder = "mAst";

    public static void initStorage(Context context) {
        FileUtils.prepareStorage(context, appFolder);
    }

    /**
     * With folder mAst this ends in mAst/MaskImages under the data root; getAppPath gives the same
     * prefix without the last part.
     */
    public static String getMaskImagesPath() {
        return AudioConfig.dataRootPath + File.separator + appFolder + File.separator + MASK_IMAGES_DIR;
    }

    private static String getSubPath(String subFilepath) {
        return AudioConfig.dataRootPath + File.separator + subFilepath;
    }

    public static String getDownloadFilesPath() {
        return getSubPath(DOWNLOAD_FILES_DIR);
    }

    public static String getDownloadImagesPath() {
        return getSubPath(DOWNLOAD_IMAGES_DIR);
    }

    public static String getCameraPath() {
        return AudioConfig.getExternalStoragePath() + File.separator + Environment.DIRECTORY_DCIM
                + File.separator + CAMERA_DIR;
    }

    public static String getAppPath() {
        return AudioConfig.dataRootPath + File.separator + appFolder;
    }

    public static String getTempPathOfEnvironment() {
        return AudioConfig.cacheRootPath + File.separator + appFolder + File.separator
                + "temp";
    }

    /**
     * Same location as getAppPath plus temp, whereas getTempPathOfEnvironment puts temp under the
     * cache root instead.
     */
    public static String getAppTempPath() {
        return getSubPath(appFolder) + File.separator + "temp";
    }

    public static String getCloudVideoPath() {
        return AudioConfig.getExternalStoragePath() + File.separator
                + Environment.DIRECTORY_DCIM + File.separator + "Cloud"
                + File.separator + VIDEO_DIR;
    }

    public static void setPackageShortName(Context ctx, String strPackageShortName) {
        AppStoragePaths.appFolder = strPackageShortName;
    }

    /**
     * The scan runs asynchronously; the call returns before the callback fires, and the callback
     * only logs the path and the resulting uri.
     */
    public static void scanMediaFile(final Context context, final String file) {
        MediaScannerConnection.scanFile(context, new String[]{file}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Logger.log("ExternalStorage", "Scanned " + path + ":");
                Logger.log("ExternalStorage", "-> uri=" + uri);
            }
        });
    }
}
