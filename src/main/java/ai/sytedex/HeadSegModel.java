package ai.sytedex;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import ai.engine.util.FileUtils;
import ai.engine.util.ModelPathProvider;
import ai.engine.util.PrefsManager;

import java.io.File;

public class HeadSegModel {
    private static final String versionKey = "seg_head_model_version";
    private static final int defaultVersion = 1;
    public static final int modelVersion = 1;
    public static final String version = "1.0.0";

    /**
     * Extracts the bundled head model into "<model path>syteDex" on first use or after a version
     * change, and returns that folder.
     */
    public static String getModelDir(Context context) {
        String modelPath = ModelPathProvider.getModelPath(context);
        String dir = modelPath + "syteDex";
        int storedVersion = PrefsManager.getInstance().getInt(versionKey, 0);
        // Re-extract the model when the stored version differs or the folder is gone
        if (modelVersion != storedVersion || !new File(dir).exists()) {
            FileUtils.deleteDirectory(dir);
            if (copyModelAsset(context.getAssets(), "assets_android://engine/ai/syteDex/HeadSegM_HS.xymodel", dir)) {
                // The version is stored only after a successful copy, so a failed copy is retried
                // on the next call.
                PrefsManager.getInstance().putInt(versionKey, modelVersion);
            }
        }
        return dir;
    }

    private static boolean copyModelAsset(AssetManager assetManager, String assetPath, String targetDir) {
        if (!TextUtils.isEmpty(assetPath)) {
            // For example, dir "/x/syteDex" gives target "/x/syteDex/HeadSegM_HS.xymodel".
            String target = assetPath.replace("assets_android://engine/ai/syteDex", targetDir);
            FileUtils.createDirectory(new File(target).getParent());
            return FileUtils.copyAsset(assetPath.substring(17), target, assetManager);
        }
        return false;
    }

    /**
     * A load failure is only printed; later native calls then throw UnsatisfiedLinkError.
     */
    public static void loadNativeLib() {
        try {
            System.loadLibrary("XYAISyteDexJni");
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
