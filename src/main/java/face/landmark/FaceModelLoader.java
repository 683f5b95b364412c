/*
 * Makes sure the face model files exist on local storage and returns their directory. The files
 * are copied again from the app assets when the directory is missing or the version saved in
 * preferences differs from REQUIRED_MODEL_VERSION. The version is saved only after all four copies
 * succeed, so a partial copy is retried on the next call.
 */
package face.landmark;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import ai.engine.util.FileUtils;
import ai.engine.util.ModelPathProvider;
import ai.engine.util.PrefsManager;

import java.io.File;

public class FaceModelLoader {
    public static final int MODEL_VERSION_CODE = 1;
    private static final String PREF_MODEL_VERSION = "face_model_version";
    private static final int REQUIRED_MODEL_VERSION = 2;

    public static String ensureModel(Context context) {
        String modelPath = ModelPathProvider.getModelPath(context) + "face";
        int modelVersion = PrefsManager.getInstance().getInt(PREF_MODEL_VERSION, 0);
        if (modelVersion != REQUIRED_MODEL_VERSION || !new File(modelPath).exists()) {
            // Clears any old or partial files before copying, so new files are not mixed with
            // leftovers.
            FileUtils.deleteDirectory(modelPath);
            AssetManager am = context.getAssets();
            // && stops at the first failed copy and leaves the version unsaved. The path is
            // returned either way.
            if (copyAsset(am, "assets_android://engine/ai/face/align.xymodel", modelPath) &&
                    copyAsset(am, "assets_android://engine/ai/face/det1.xymodel", modelPath) &&
                    copyAsset(am, "assets_android://engine/ai/face/det2.xymodel", modelPath) &&
                    copyAsset(am, "assets_android://engine/ai/face/det3.xymodel", modelPath)) {
                PrefsManager.getInstance().putInt(PREF_MODEL_VERSION, REQUIRED_MODEL_VERSION);
            }
        }
        return modelPath;
    }

    private static boolean copyAsset(AssetManager am, String src, String dstPrefix) {
        if (TextUtils.isEmpty(src)) {
            return false;
        }
        String dstFileName = src.replace("assets_android://engine/ai/face", dstPrefix);
        FileUtils.createDirectory(new File(dstFileName).getParent());
        // strip the "assets_android://" prefix to get the asset-relative path
        return FileUtils.copyAsset(src.substring(17), dstFileName, am);
    }

    public static void loadNativeLibrary() {
        try {
            // A load failure is only printed, so initialization goes on, and a later native call
            // would then fail with UnsatisfiedLinkError.
            System.loadLibrary("XYFaceLandmarkJni");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
