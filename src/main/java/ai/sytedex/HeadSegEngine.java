/*
 * Counterpart of SegmentEngine for head segmentation, built on QSyteDex. A lazily created
 * singleton keeps a bundled model path and an optional custom one. createHandle tries the custom
 * path first; on a 0 handle it retries with the bundled path and clears the custom one. Native
 * handle creation also receives the face landmark model path. The mask methods pass straight
 * through to native code and take a point alongside the frame.
 */
package ai.sytedex;

import android.text.TextUtils;

import ai.segment.SegConfig;

import com.dordeno.mobile.component.common.AIFrameInfo;
import com.dordeno.mobile.component.common.AIPoint;
import com.dordeno.mobile.component.sytedex.QSyteDex;
import com.dordeno.mobile.component.sytedex._QMultiHeadInfo;
import com.dordeno.mobile.component.sytedex._QSyteDexInfo;
import com.dordeno.mobile.component.segment.AISegCfg;
import com.dordeno.mobile.component.segment.QSegCfg;

import face.landmark.FaceLandmarkSdk;

public class HeadSegEngine {
    public static volatile HeadSegEngine instance;
    /**
     * Bundled model folder. createHandle falls back to it whenever the custom path is empty or
     * fails to load.
     */
    public String modelPath;
    private volatile String customModelPath;

    private HeadSegEngine() {
    }

    public static HeadSegEngine getInstance() {
        if (instance == null) {
            synchronized (HeadSegEngine.class) {
                if (instance == null) {
                    instance = new HeadSegEngine();
                }
            }
        }
        return instance;
    }

    public static long createHandle(AISegCfg segCfg) {
        QSegCfg qSegCfg = new QSegCfg();
        boolean hasCustomModel = !TextUtils.isEmpty(getInstance().customModelPath);
        if (hasCustomModel) {
            qSegCfg.mPath = getInstance().customModelPath;
        } else {
            qSegCfg.mPath = getInstance().modelPath;
        }
        // Uses segment type 3, where SegmentEngine uses 0; the rest of the config is copied
        // unchanged.
        qSegCfg.mSegType = 3;
        qSegCfg.mMaskChannel = segCfg.mMaskChannel;
        qSegCfg.mFuzzyRadius = segCfg.mFuzzyRadius;
        qSegCfg.segPrecision = segCfg.segPrecision;
        qSegCfg.funcPtr = segCfg.funcPtr;
        qSegCfg.userPtr = segCfg.userPtr;
        // The second argument is the face landmark model path from FaceLandmarkSdk. It is passed
        // on both the first attempt and the retry.
        long handle = QSyteDex.XYAICreateHandler(qSegCfg, FaceLandmarkSdk.getModelPath());
        // Fall back to the bundled model if the custom one fails to load
        if (handle == 0 && hasCustomModel) {
            qSegCfg.mPath = getInstance().modelPath;
            // From here on, every later handle uses the bundled model until setCustomModelPath is
            // called again.
            getInstance().setCustomModelPath(null);
            return QSyteDex.XYAICreateHandler(qSegCfg, FaceLandmarkSdk.getModelPath());
        }
        return handle;
    }

    public _QMultiHeadInfo getMultiHeadMask(long handle, AIFrameInfo frameInfo, AIPoint point, int i) {
        return QSyteDex.MultiGetImageMaskFromBuffer(handle, frameInfo, point, i);
    }

    public long createHandleFromConfig(SegConfig segConfig) {
        AISegCfg segCfg = new AISegCfg();
        segCfg.funcPtr = segConfig.funcPtr;
        segCfg.userPtr = segConfig.userPtr;
        // Same channel mapping as SegmentEngine: 1 when singleChannel is set, otherwise 4.
        segCfg.mMaskChannel = segConfig.singleChannel ? 1 : 4;
        segCfg.mFuzzyRadius = segConfig.fuzzyRadius;
        segCfg.segPrecision = segConfig.segPrecision;
        return createHandle(segCfg);
    }

    public AIFrameInfo getHeadMask(long handle, AIFrameInfo frameInfo, AIPoint point) {
        return QSyteDex.XYAIGetHeadMaskFromBuffer(handle, frameInfo, point);
    }

    public _QSyteDexInfo getImageMask(long handle, AIFrameInfo frameInfo, AIPoint point) {
        return QSyteDex.XYAIGetImageMaskFromBuffer(handle, frameInfo, point);
    }

    public void releaseHandle(long handle) {
        QSyteDex.XYAIReleaseHandler(handle);
    }

    public String getModelPath() {
        // A non-empty custom path wins, matching the order in which createHandle tries the paths.
        if (!TextUtils.isEmpty(getInstance().customModelPath)) {
            return getInstance().customModelPath;
        }
        return getInstance().modelPath;
    }

    public void setCustomModelPath(String path) {
        this.customModelPath = path;
    }
}
