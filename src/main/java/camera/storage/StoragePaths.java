package camera.storage;

import android.os.Environment;

import app.asset.AudioConfig;

import java.io.File;

public class StoragePaths {

    /**
     * A non-null, non-empty custom path wins. Otherwise the result is root + separator +
     * "DCIM/LorlaViaCamera/", ending in a slash.
     */
    public static String getCameraFolder() {
        if (AudioConfig.getCustomPath()!=null&& !AudioConfig.getCustomPath().isEmpty()){
            return AudioConfig.getCustomPath();
        }
        return AudioConfig.getRootPath() + File.separator + getRelativeFolder();
    }

    //公有空间存储根目录
    public static String getStorageRoot() {
        // The two parts are joined with no separator in between.
        return AudioConfig.getRootPath() + AudioConfig.SUBFOLDER_PATH;
    }

    public static String getRelativeFolder() {
        return "DCIM/LorlaViaCamera/";
    }

    public static String getDcimCameraFolder() {
        return AudioConfig.getRootPath() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera";
    }

}
