/*
 * Small file helpers that report success as a boolean and log failures instead of throwing.
 */
package com.elnerex.mobile.h5api.util;

import java.io.File;
import java.io.IOException;

/** File helpers of the container. */
public final class FileUtil {

    private FileUtil() {
    }

    /** Creates the file (and its parent folders) when it is not there yet. */
    public static boolean create(String path) {
        File file = new File(path);
        if (file.exists()) {
            // An existing path counts as success, even when it is a directory.
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            // If the parent folder cannot be made, the call returns false before the file itself
            // is touched.
            return false;
        }
        try {
            // createNewFile returns false if the file appeared after the exists check.
            return file.createNewFile();
        } catch (IOException e) {
            H5Log.e("FileUtil", "create " + path, e);
            return false;
        }
    }
}
