package app.system.util;

import android.os.Environment;

import com.dordeno.jallarix.common.LogUtilsV2;

import java.io.File;

public class StorageUtils {

    /**
     * Storage cache path .
     */
    public static String cachePath;
    /**
     * Storage path .
     */
    public static String storagePath;
    /***
     * Private file path
     */
    public static String basePath = "";

    /**
     * Get application directory path.
     *
     * @return application directory
     */
    public static String getAppDir() {
        // Built on every call, e.g. external root plus "/QVLeap"; not cached.
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "QVLeap";
        LogUtilsV2.d("dir=" + dir);
        return dir;
    }

    /**
     * Is sdcard  mounted?
     *
     * @return true is mounted ,otherwise false
     */
    public static boolean isExternalMounted() {
        try {
            // Any state other than mounted, or a null state, yields false.
            return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        } catch (NullPointerException e) { // SUPPRESS CHECKSTYLE
            return false;
        }
    }
}
