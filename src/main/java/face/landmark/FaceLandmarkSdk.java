/*
 * Static entry point to the landmark feature. initialize runs once: it loads the native library,
 * prepares preferences and the model files, then stores the model path and application context on
 * the engine. createDetector and getVersion throw AINoInitException until initialize has finished.
 * getModelPath does no check and returns null before then.
 */
package face.landmark;

import android.content.Context;

import ai.engine.util.AiEngineInitializer;
import ai.engine.util.PrefsManager;

import com.dordeno.mobile.component.common.AINoInitException;
import com.dordeno.mobile.component.facelandmark.AIFaceCfg;

public class FaceLandmarkSdk {
    private static volatile boolean initialized = false;

    private static void checkInitialized() {
        if (!initialized) {
            throw new AINoInitException();
        }
    }

    public static FaceLandmarkDetector createDetector(AIFaceCfg cfg) {
        checkInitialized();
        return new FaceLandmarkDetector(cfg);
    }

    public static String getVersion() {
        checkInitialized();
        return FaceLandmarkEngine.getInstance().getVersion();
    }

    public static String getModelPath() {
        return FaceLandmarkEngine.getInstance().modelPath;
    }

    public static synchronized void initialize(Context context) {
        if (initialized) {
            return;
        }
        AiEngineInitializer.init(context);
        FaceModelLoader.loadNativeLibrary();
        PrefsManager.getInstance().initialize(context);
        FaceLandmarkEngine.getInstance().modelPath = FaceModelLoader.ensureModel(context);
        FaceLandmarkEngine.getInstance().appContext = context.getApplicationContext();
        // The flag is set last, so if any earlier step throws, it stays false and the next
        // initialize call repeats every step.
        initialized = true;
    }

    public static int getApiVersion() {
        return 1;
    }
}
