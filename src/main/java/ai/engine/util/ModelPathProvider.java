/*
 * Builds and caches the model directory path. The first getModelPath call resolves a base
 * directory and appends the engine and model folder names to it. Later calls return the cached
 * string because it is no longer empty.
 */
package ai.engine.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * 模型路径处理类
 */
public class ModelPathProvider {
    private static String modelPath = null;

    private static final String ENGINE_DIR = ".QEngine/";
    private static final String MODEL_DIR = ".aiModel/";
    private static String basePath = null;

    public synchronized static String getModelPath(Context c) {
        if (TextUtils.isEmpty(modelPath))
            resolveBasePath(c);
        return modelPath;
    }

    /**
     * Prefers the app's external files directory and falls back to internal storage when that is
     * missing. The separator checks make the base end in exactly one separator, so a base of
     * "files" becomes "files/.QEngine/.aiModel/".
     */
    private static void resolveBasePath(Context c) {
        File externalFile = c.getExternalFilesDir(null);
        if (null != externalFile) {
            basePath = externalFile.getAbsolutePath();
            if (!TextUtils.isEmpty(basePath)) {
                if (!basePath.endsWith(File.separator)) {
                    basePath += File.separator;
                }
            }
        }

        if (TextUtils.isEmpty(basePath)) {
            basePath = c.getFilesDir().getAbsolutePath();
            if (!basePath.endsWith(File.separator)) {
                basePath += File.separator;
            }
        }
        if (!basePath.endsWith(File.separator))
            basePath += File.separator;

        modelPath = basePath + ENGINE_DIR + MODEL_DIR;
    }

}
