/*
 * Static copy and existence helpers over a packaged AssetManager. assetManager is a public static
 * holder filled by setAssetManager, while the two helpers take their manager as an argument, so
 * callers pass that holder or another manager.
 */
package app.asset;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies packaged assets to files and checks that an asset exists. The app's AssetManager is set
 * once at start.
 */
public final class AssetCopier {

    public static AssetManager assetManager;

    private AssetCopier() {
    }

    public static void setAssetManager(AssetManager manager) {
        assetManager = manager;
    }

    public static boolean assetExists(AssetManager manager, String assetName) {
        if (manager == null || assetName == null) {
            return false;
        }
        // Opening the asset is the existence test. The stream is closed right away by
        // try-with-resources, and any IOException means absent.
        try (InputStream in = manager.open(assetName)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Copies the asset to destPath, creating its folder; false when it could not be copied. */
    public static boolean copyAsset(String assetName, String destPath, AssetManager manager) {
        if (manager == null || assetName == null || destPath == null) {
            return false;
        }
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            // Missing parent folders are created first, so a nested destination path can be
            // written.
            parent.mkdirs();
        }
        // Both streams close on success and on failure. An existing file at destPath is truncated
        // and overwritten.
        try (InputStream in = manager.open(assetName); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[16 * 1024];
            int n;
            // Copies in 16 KiB chunks until read returns -1 at the end of the asset.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
