/*
 * Makes sure the audio directory from AudioConfig exists, returning true if it already existed or
 * was created and false if creation failed.
 */
package app.apkinfo;

import java.io.File;

import app.asset.AudioConfig;

public class TrackDataCopier {

    public static boolean ensureDirExists() {
        String path = AudioConfig.getDirectoryPath();
        File temp = new File(path);
        if (!temp.exists() && !temp.mkdirs()) {
            return false;
        }
        return true;
    }
}
