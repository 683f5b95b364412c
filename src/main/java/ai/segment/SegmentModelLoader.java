/*
 * Makes sure the bundled segmentation model is extracted into app storage, and loads the native
 * segmentation library. getModelDir compares a version stored in PrefsManager with modelVersion.
 * It copies the asset again when the two differ or the folder is missing.
 */
package ai.segment;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import ai.engine.util.FileUtils;
import ai.engine.util.ModelPathProvider;
import ai.engine.util.PrefsManager;

import java.io.File;

public class SegmentModelLoader {
    private static final int modelVersion = 7;
    private static final String versionKey = "segment_model_version";
    public static final String version = "1.0.0";

    public static String getModelDir(Context context) {
        String modelPath = ModelPathProvider.getModelPath(context);
        String dir = modelPath + "segment";
        // A first run reads the default 0, which differs from 7 and so triggers extraction.
        int storedVersion = PrefsManager.getInstance().getInt(versionKey, 0);
        // Re-extract the model when the stored version differs or the folder is gone
        if (modelVersion != storedVersion || !new File(dir).exists()) {
            FileUtils.deleteDirectory(dir);
            if (copyModelAsset(context.getAssets(), "assets_android://engine/ai/segment/PortraitSegM_HS.xymodel", dir)) {
                // The version is stored only after a successful copy, so a failed copy is retried
                // on the next call.
                PrefsManager.getInstance().putInt(versionKey, modelVersion);
            }
        }
        return dir;
    }

    private static boolean copyModelAsset(AssetManager assetManager, String assetPath, String targetDir) {
        if (!TextUtils.isEmpty(assetPath)) {
            // For example, dir "/x/segment" gives the target "/x/segment/PortraitSegM_HS.xymodel".
            String target = assetPath.replace("assets_android://engine/ai/segment", targetDir);
            FileUtils.createDirectory(new File(target).getParent());
            return FileUtils.copyAsset(assetPath.substring(17), target, assetManager);
        }
        return false;
    }

    public static void loadNativeLib() {
        try {
            // Any Throwable, including UnsatisfiedLinkError, is printed and swallowed, so init
            // still finishes.
            System.loadLibrary("XYAISemanticSegJni");
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
