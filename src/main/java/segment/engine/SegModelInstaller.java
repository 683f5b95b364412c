/*
 * Copies the bundled clothing-segmentation model from assets into the model directory and returns
 * that directory path. The copy happens when the stored version differs from CURRENT_VERSION or
 * the directory is missing. The old directory is deleted first, and the version is saved only
 * after a successful copy, so a failed copy is tried again on the next run.
 */
package segment.engine;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import ai.engine.util.FileUtils;
import ai.engine.util.ModelPathProvider;
import ai.engine.util.PrefsManager;

import java.io.File;

public class SegModelInstaller {
    private static final String VERSION_KEY = "segcloth_model_version";
    private static final int CURRENT_VERSION = 1;
    public static final String MODEL_VERSION = "1.0.0";
    public static String installModel(Context context) {
        String path = ModelPathProvider.getModelPath(context) + "segcloth";
        if (PrefsManager.getInstance().getInt(VERSION_KEY, 0) != CURRENT_VERSION || !new File(path).exists()) {
            FileUtils.deleteDirectory(path);
            if (copyAsset(context.getAssets(), "assets_android://engine/ai/segcloth/ClothSegM_HS.xymodel", path)) {
                PrefsManager.getInstance().putInt(VERSION_KEY, CURRENT_VERSION);
            }
        }
        return path;
    }

    private static boolean copyAsset(AssetManager assets, String src, String dst) {
        if (TextUtils.isEmpty(src)) {
            return false;
        }
        String dst1 = src.replace("assets_android://engine/ai/segcloth", dst);
        File dstFile = new File(dst1);
        FileUtils.createDirectory(dstFile.getParent());
        return FileUtils.copyAsset(src.substring(17), dst1, assets);
    }
}
