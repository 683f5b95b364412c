/*
 * Sets up the segmentation module once and blocks client creation until that setup is done. init
 * loads the shared engine, the native library and the backend, then stores the extracted model
 * folder on the SegmentEngine singleton. createClient and getModelSuggestInfo throw
 * AINoInitException until init has finished.
 */
package ai.segment;

import android.content.Context;

import ai.engine.util.AiEngineInitializer;
import ai.engine.util.PrefsManager;

import com.dordeno.mobile.component.common.AIConstants;
import com.dordeno.mobile.component.common.AINoInitException;
import com.dordeno.mobile.component.common.ModelSuggestInfo;
import com.dordeno.mobile.component.segment.QSegment;
import com.dordeno.mobile.component.segment._QEBaseClient;

public class ModuleInitializer {
    /**
     * Volatile so that a thread calling createClient sees the flag that init wrote on another
     * thread. It is set only after every setup step has run.
     */
    private static volatile boolean initialized;

    private static void ensureInitialized() {
        if (!initialized) {
            throw new AINoInitException();
        }
    }

    public static SegmentClient createClient(SegConfig cfg) {
        ensureInitialized();
        return new SegmentClient(cfg);
    }

    public static ModelSuggestInfo getModelSuggestInfo(int aiType) {
        ensureInitialized();
        return AIConstants.createModelSuggestInfo(aiType, QSegment.XYAIGetOptBackendForSeg(), "1.0.0", "1.0.0");
    }

    public static String getModelPath() {
        return SegmentEngine.getInstance().getModelPath();
    }

    public static int getVersion() {
        return _QEBaseClient.getVersion();
    }

    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        AiEngineInitializer.init(context);
        SegmentModelLoader.loadNativeLib();
        _QEBaseClient.init(new SegmentBackendImpl());
        // Must run before getModelDir on the next line, because getModelDir reads and writes the
        // stored model version through PrefsManager.
        PrefsManager.getInstance().initialize(context);
        SegmentEngine.getInstance().modelPath = SegmentModelLoader.getModelDir(context);
        initialized = true;
    }

    public static void setModelPath(String path) {
        SegmentEngine.getInstance().setCustomModelPath(path);
    }
}
