/*
 * A process-wide singleton that forwards landmark calls to the native QFaceLandmark library.
 * FaceLandmarkSdk.initialize fills in modelPath and appContext. init and setLogUploadFunc read
 * modelPath at call time, so a handle created before initialization receives a null model path.
 * The caller owns each handle that init returns and passes it back into process, release and
 * setLogUploadFunc.
 */
package face.landmark;

import android.content.Context;

import com.dordeno.mobile.component.common.AIBaseConfig;
import com.dordeno.mobile.component.common.AIFrameInfo;
import com.dordeno.mobile.component.facelandmark.AIFaceCfg;
import com.dordeno.mobile.component.facelandmark.QFaceLandmark;
import com.dordeno.mobile.component.facelandmark.QFaceLandmarkInfo;

public class FaceLandmarkEngine {
    public static volatile FaceLandmarkEngine instance;

    private FaceLandmarkEngine() {
    }

    /**
     * Double-checked locking: the volatile field makes the fully constructed instance visible to
     * other threads. The second null check inside the lock stops two threads that both passed the
     * first check from each creating an instance.
     */
    public static FaceLandmarkEngine getInstance() {
        if (instance == null) {
            synchronized (FaceLandmarkEngine.class) {
                if (instance == null) {
                    instance = new FaceLandmarkEngine();
                }
            }
        }
        return instance;
    }

    public Context appContext;
    public volatile String modelPath;

    /**
     * Builds a fresh AIBaseConfig on every call. With a null faceCfg only the model path is set,
     * and userData and funcPtr keep their defaults. Returns the native handle.
     */
    public long init(AIFaceCfg faceCfg) {
        AIBaseConfig aiBaseConfig = new AIBaseConfig();
        aiBaseConfig.modelPath = modelPath;
        if (faceCfg != null) {
            aiBaseConfig.userData = faceCfg.userData;
            aiBaseConfig.funcPtr = faceCfg.funcPtr;
        }
        return QFaceLandmark.faceLandmarkInit(aiBaseConfig);
    }

    public QFaceLandmarkInfo process(long hFaceLandmarkDetector, AIFrameInfo frameInfo, int orientation, boolean canMirror) {
        return QFaceLandmark.faceLandmarkProcess(hFaceLandmarkDetector, frameInfo, orientation, canMirror);
    }

    public void release(long hFaceLandmarkDetector) {
        QFaceLandmark.faceLandmarkRelease(hFaceLandmarkDetector);
    }

    public String getVersion() {
        return QFaceLandmark.getVersion();
    }

    /**
     * Rebuilds the same config as init, model path included, and applies it to an existing handle.
     * Returns the native call's int result.
     */
    public int setLogUploadFunc(long hFaceLandmark, AIFaceCfg faceCfg) {
        AIBaseConfig aiBaseConfig = new AIBaseConfig();
        aiBaseConfig.modelPath = modelPath;
        if (faceCfg != null) {
            aiBaseConfig.userData = faceCfg.userData;
            aiBaseConfig.funcPtr = faceCfg.funcPtr;
        }
        return QFaceLandmark.setLogUploadFunc(hFaceLandmark, aiBaseConfig);
    }
}
