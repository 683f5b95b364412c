/*
 * Entry point for the segmentation SDK. init prepares the AI engine, the preferences and the
 * bundled model once, and records the model path in SegmentEngine. createSession and
 * getModelSuggestInfo throw AINoInitException until init has finished, while getVersion and
 * setCustomModelPath work without it.
 */
package segment.engine;

import android.content.Context;

import ai.engine.util.AiEngineInitializer;
import ai.engine.util.PrefsManager;
import ai.segment.SegConfig;

import com.dordeno.mobile.component.common.AIConstants;
import com.dordeno.mobile.component.common.AINoInitException;
import com.dordeno.mobile.component.common.ModelSuggestInfo;
import com.dordeno.mobile.component.segment.QSegment;
import com.dordeno.mobile.component.segment._QEBaseClient;

public class SegmentSdk {
    private static volatile boolean sInitialized = false;

    private static void checkInit() {
        if (!sInitialized) {
            throw new AINoInitException();
        }
    }

    public static SegmentSession createSession(SegConfig config) {
        checkInit();
        return new SegmentSession(config);
    }

    public static ModelSuggestInfo getModelSuggestInfo(int model) {
        checkInit();
        return AIConstants.createModelSuggestInfo(
                model,
                QSegment.XYAIGetOptBackendForSeg(),
                "1.0.0",
                "1.0.0"
        );
    }

    public static int getVersion() {
        return _QEBaseClient.getVersion();
    }

    /**
     * Synchronized and idempotent. The flag is set last, so a failure during setup leaves it false
     * and the next call runs setup again.
     */
    public static synchronized void init(Context context) {
        if (sInitialized) {
            return;
        }
        AiEngineInitializer.init(context);
        PrefsManager.getInstance().initialize(context);
        SegmentEngine.getInstance().modelPath = SegModelInstaller.installModel(context);
        sInitialized = true;
    }

    /**
     * Affects only handles created afterwards; sessions already open keep their existing handle.
     */
    public static void setCustomModelPath(String path) {
        SegmentEngine.getInstance().setCustomPath(path);
    }
}
