/*
 * Copies three model files from the app assets into a smartmodel directory and records
 * MODEL_VERSION in preferences, so later calls skip the copy unless the stored version differs or
 * the directory is gone; it also loads the XYAutoCropJni library.
 */
package pelterex.api;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import ai.engine.util.FileUtils;
import ai.engine.util.ModelPathProvider;
import ai.engine.util.PrefsManager;

import java.io.File;

public class PelteRexModelLoader {
    public static final int VERSION = 1;

    private static final int MODEL_VERSION = 5;
    private static final String MODEL_VERSION_KEY = "smart_crop_model_version";

    public static String ensureModels(Context context) {
        String modelDir = ModelPathProvider.getModelPath(context) + "smartmodel";
        int oldModelVersion = PrefsManager.getInstance().getInt(MODEL_VERSION_KEY, 0);
        // On first run the key is absent, so the default 0 differs from MODEL_VERSION and the copy
        // runs; raising MODEL_VERSION forces a fresh copy.
        if (oldModelVersion != MODEL_VERSION || !new File(modelDir).exists()) {
            FileUtils.deleteDirectory(modelDir);
            AssetManager assetManager = context.getAssets();
            // The && chain stops at the first failed copy and the version is then not stored, so
            // the next call deletes the directory and retries.
            boolean ret = true;
            ret = ret && copyModel(assetManager, "assets_android://engine/pelterex/face_det_light.xymodel", modelDir);
            ret = ret && copyModel(assetManager, "assets_android://engine/pelterex/person_det_light.xymodel", modelDir);
            ret = ret && copyModel(assetManager, "assets_android://engine/pelterex/salient_det_light.xymodel", modelDir);
            if (ret) {
                PrefsManager.getInstance().putInt(MODEL_VERSION_KEY, MODEL_VERSION);
            }
        }
        // The directory is returned even when a copy failed.
        return modelDir;
    }

    /**
     * Example: the face asset with modelDir D becomes D/face_det_light.xymodel, and substring(17)
     * drops the 17-character prefix, leaving engine/pelterex/face_det_light.xymodel as the asset
     * path.
     */
    private static boolean copyModel(AssetManager am, String asset, String modelDir) {
        if (TextUtils.isEmpty(asset)) {
            return false;
        }
        String dst = asset.replace("assets_android://engine/pelterex", modelDir);
        File dst_file = new File(dst);
        FileUtils.createDirectory(dst_file.getParent());
        // strip the "assets_android://" prefix to get the asset-relative path
        return FileUtils.copyAsset(asset.substring(17), dst, am);
    }

    /**
     * Any Throwable from loading is printed and swallowed, so init goes on even if the library did
     * not load.
     */
    public static void loadNativeLibrary() {
        try {
            System.loadLibrary("XYAutoCropJni");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
