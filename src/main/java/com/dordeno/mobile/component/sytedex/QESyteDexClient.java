/*
 * One-time setup and entry point for head segmentation. init runs once per process, preparing the
 * engine, loading the head-segmentation native library, initialising the shared segmentation
 * backend and preferences, and pointing the engine at the model directory; createAISyteDex and
 * getModelSuggestInfo refuse to run before that.
 */
package com.dordeno.mobile.component.sytedex;

import android.content.Context;

import ai.engine.util.AiEngineInitializer;
import ai.engine.util.PrefsManager;
import ai.segment.SegConfig;
import ai.segment.SegmentBackendImpl;
import ai.sytedex.HeadSegEngine;
import ai.sytedex.HeadSegModel;
import ai.sytedex.HeadSegmenter;

import com.dordeno.mobile.component.common.AIConstants;
import com.dordeno.mobile.component.common.AINoInitException;
import com.dordeno.mobile.component.common.ModelSuggestInfo;
import com.dordeno.mobile.component.segment._QEBaseClient;

public class QESyteDexClient {

    /**
     * Throws AINoInitException until init has completed.
     */
    private static void checkInit() {
        if (!isInit) {
            throw new AINoInitException();
        }
    }

    private static volatile boolean isInit;

    public static synchronized void init(Context context) {
        if (isInit) {
            return;
        }
        AiEngineInitializer.init(context);
        HeadSegModel.loadNativeLib();

        _QEBaseClient.init(new SegmentBackendImpl());
        PrefsManager.getInstance().initialize(context);
        // isInit is set only after this line, so an exception in any earlier step leaves init to
        // rerun from the start on the next call.
        HeadSegEngine.getInstance().modelPath = HeadSegModel.getModelDir(context);

        isInit = true;
    }

    public static HeadSegmenter createAISyteDex(SegConfig configuration) {
        checkInit();
        return new HeadSegmenter(configuration);
    }

    public static ModelSuggestInfo getModelSuggestInfo(int previewRes) {
        checkInit();
        return AIConstants.createModelSuggestInfo(previewRes, QSyteDex.GetOptBackendForSyteDex(), "1.0.0", "1.0.0");
    }

    public static int getVersion() {
        return _QEBaseClient.getVersion();
    }

    /**
     * 高级用法：自定义模型路径
     *
     * @param path 模型路径
     */
    public static void setCustomModelPath(String path) {
        // No init check here, so this can be called before init.
        HeadSegEngine.getInstance().setCustomModelPath(path);
    }

}
