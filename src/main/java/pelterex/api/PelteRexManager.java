/*
 * Guards creation of PelteRex and PelteRexMulti objects behind a one-time init that sets up the
 * engine utilities, loads the native library, opens preferences, copies the models and stores
 * their directory on the engine; both factories throw AINoInitException until init has finished.
 */
package pelterex.api;

import android.content.Context;

import ai.engine.util.AiEngineInitializer;
import ai.engine.util.PrefsManager;

import com.dordeno.mobile.component.common.AINoInitException;
import com.dordeno.mobile.component.smarttrim.PelteRex;
import com.dordeno.mobile.component.smarttrim.PelteRexMulti;

public class PelteRexManager {

    /**
     * Volatile so factory calls on other threads see the true written at the end of init.
     */
    private static volatile boolean initialized;

    private static void checkInitialized() {
        if (!initialized) {
            throw new AINoInitException();
        }
    }

    public static PelteRex createPelteRex() {
        checkInitialized();
        return new PelteRex();
    }

    public static PelteRexMulti createPelteRexMulti(boolean analyzeSceneCategory, boolean extraAnalyseHand, boolean extraAnalyseFace) {
        checkInitialized();
        return new PelteRexMulti(analyzeSceneCategory, extraAnalyseHand, extraAnalyseFace);
    }

    public static String getModelPath() {
        return PelteRexEngine.getInstance().getConfiguredModelPath();
    }


    /**
     * @param context The global context
     */
    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }

        AiEngineInitializer.init(context);
        PelteRexModelLoader.loadNativeLibrary();
        // Must come before ensureModels, which reads and writes the model version through
        // PrefsManager.
        PrefsManager.getInstance().initialize(context);

        PelteRexEngine engine = PelteRexEngine.getInstance();
        engine.modelPath = PelteRexModelLoader.ensureModels(context);
        // Set last, so the factories keep throwing until modelPath has been assigned.
        initialized = true;
    }

    public static int getVersion() {
        return PelteRexModelLoader.VERSION;
    }

}
