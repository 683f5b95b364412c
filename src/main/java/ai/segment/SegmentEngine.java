/*
 * Turns configs into native handles and wraps the QSegment mask, labeling and boundary calls. One
 * lazily created singleton holds two paths: the bundled model path set by ModuleInitializer.init
 * and an optional custom path. Handle creation prefers the custom path; if that fails, it falls
 * back to the bundled one and clears the custom path. The filtered mask methods run
 * connected-component labeling on the mask and drop it unless some region is large enough.
 */
package ai.segment;

import android.text.TextUtils;

import com.dordeno.mobile.component.common.AIBoundaryPoints;
import com.dordeno.mobile.component.common.AIFrameInfo;
import com.dordeno.mobile.component.common.AIRect;
import com.dordeno.mobile.component.segment.AISegCfg;
import com.dordeno.mobile.component.segment.QAISegBoundaryPoints;
import com.dordeno.mobile.component.segment.QSegCfg;
import com.dordeno.mobile.component.segment.QSegLabelContainer;
import com.dordeno.mobile.component.segment.QSegment;

public class SegmentEngine {
    /**
     * Volatile for the double-checked locking in getInstance, so no thread sees a partly built
     * engine.
     */
    public static volatile SegmentEngine instance;
    /**
     * Bundled model folder, written by ModuleInitializer.init from SegmentModelLoader.getModelDir.
     */
    public volatile String modelPath;
    /**
     * Set by setCustomModelPath. A null or empty value means the bundled path is used.
     */
    private volatile String customModelPath;

    private SegmentEngine() {
    }

    // True if any connected region covers more than minAreaRatio of the frame
    private boolean hasLargeLabel(AIFrameInfo frameInfo, float minAreaRatio) {
        QSegLabelContainer.SegLabelInfo[] labelInfos;
        if (frameInfo == null) {
            return false;
        }
        // Labels the mask with a fresh array of one int per pixel and 0 as the last argument. A
        // null frame has already returned false before this allocation.
        QSegLabelContainer labelContainer = connectComponents(frameInfo, new int[frameInfo.mWidth * frameInfo.mHeight], 0);
        if (labelContainer == null || labelContainer.count < 1 || (labelInfos = labelContainer.mLabelInfo) == null || labelInfos.length < 1) {
            return false;
        }
        for (QSegLabelContainer.SegLabelInfo labelInfo : labelInfos) {
            AIRect rect = labelInfo.mRect;
            // Compares each region's bounding rectangle, not its pixel count, with the frame area
            // scaled by minAreaRatio. For example, a 200x100 frame with ratio 0.1 gives 2000, so a
            // 50x50 box (2500) passes and a 40x40 box (1600) does not.
            if (rect.width * rect.height > frameInfo.mHeight * frameInfo.mWidth * minAreaRatio) {
                return true;
            }
        }
        return false;
    }

    public static SegmentEngine getInstance() {
        if (instance == null) {
            synchronized (SegmentEngine.class) {
                if (instance == null) {
                    instance = new SegmentEngine();
                }
            }
        }
        return instance;
    }

    public static long createHandle(AISegCfg segCfg) {
        QSegCfg qSegCfg = new QSegCfg();
        // TextUtils.isEmpty treats null and "" alike, so both select the bundled model path.
        boolean hasCustomModel = !TextUtils.isEmpty(getInstance().customModelPath);
        if (hasCustomModel) {
            qSegCfg.mPath = getInstance().customModelPath;
        } else {
            qSegCfg.mPath = getInstance().modelPath;
        }
        // Uses segment type 0 here; HeadSegEngine builds the same config with type 3.
        qSegCfg.mSegType = 0;
        qSegCfg.mMaskChannel = segCfg.mMaskChannel;
        qSegCfg.mFuzzyRadius = segCfg.mFuzzyRadius;
        qSegCfg.segPrecision = segCfg.segPrecision;
        qSegCfg.funcPtr = segCfg.funcPtr;
        qSegCfg.userPtr = segCfg.userPtr;
        long handle = QSegment.XYAICreateHandler(qSegCfg);
        // Fall back to the bundled model if the custom one fails to load
        if (handle == 0 && hasCustomModel) {
            qSegCfg.mPath = getInstance().modelPath;
            // Clearing the custom path sends every later handle straight to the bundled model. If
            // the retry also returns 0, that 0 is returned as is.
            getInstance().setCustomModelPath(null);
            return QSegment.XYAICreateHandler(qSegCfg);
        }
        return handle;
    }

    public QSegLabelContainer connectComponents(AIFrameInfo frameInfo, int[] labels, int i) {
        return QSegment.XYAIConnectComponentLabel(frameInfo, labels, i);
    }

    public long createHandleFromConfig(SegConfig segConfig) {
        AISegCfg segCfg = new AISegCfg();
        segCfg.funcPtr = segConfig.funcPtr;
        segCfg.userPtr = segConfig.userPtr;
        // singleChannel true asks for a 1-channel mask; false asks for 4 channels.
        segCfg.mMaskChannel = segConfig.singleChannel ? 1 : 4;
        segCfg.mFuzzyRadius = segConfig.fuzzyRadius;
        segCfg.segPrecision = segConfig.segPrecision;
        return createHandle(segCfg);
    }

    public AIFrameInfo getImageMask(long handle, AIFrameInfo frameInfo, int maskChannel) {
        return QSegment.XYAIGetImageMaskFromBuffer(handle, frameInfo, maskChannel);
    }

    public AIFrameInfo getImageMaskFiltered(long handle, AIFrameInfo frameInfo, int maskChannel, float minAreaRatio) {
        AIFrameInfo mask = QSegment.XYAIGetImageMaskFromBuffer(handle, frameInfo, maskChannel);
        // A null mask from native code makes hasLargeLabel return false, so this method returns
        // null as well.
        if (hasLargeLabel(mask, minAreaRatio)) {
            return mask;
        }
        return null;
    }

    public AIFrameInfo getMaskFromPath(long handle, String path, int maskChannel) {
        return QSegment.XYAIGetImageMaskFromPath(handle, path, maskChannel);
    }

    public AIFrameInfo getMaskFromPathFiltered(long handle, String path, int maskChannel, float minAreaRatio) {
        AIFrameInfo mask = QSegment.XYAIGetImageMaskFromPath(handle, path, maskChannel);
        if (hasLargeLabel(mask, minAreaRatio)) {
            return mask;
        }
        return null;
    }

    public QAISegBoundaryPoints getBoundaryPoints(int[] labels, int width, int height, QSegLabelContainer labelContainer) {
        return QSegment.XYAIGetMaskBoundaryPoints(labels, width, height, labelContainer);
    }

    public AIBoundaryPoints getMaxBoundaryPoints(AIFrameInfo frameInfo) {
        return QSegment.XYAIGetMaxMaskBoundaryPoints(frameInfo);
    }

    public String getSegVersion() {
        return QSegment.XYAIGetSegVersion();
    }

    public AIFrameInfo getVideoFrameMask(long handle, AIFrameInfo frameInfo, int type, int value, boolean flag) {
        return QSegment.XYAIGetVideoFrameMaskFromBuffer(handle, frameInfo, type, value, flag);
    }

    public AIFrameInfo getVideoFrameMaskFiltered(long handle, AIFrameInfo frameInfo, int type, int value, boolean flag, float minAreaRatio) {
        AIFrameInfo mask = QSegment.XYAIGetVideoFrameMaskFromBuffer(handle, frameInfo, type, value, flag);
        if (hasLargeLabel(mask, minAreaRatio)) {
            return mask;
        }
        return null;
    }

    public void releaseHandle(long handle) {
        QSegment.XYAIReleaseHandler(handle);
    }

    public int saveMask(AIFrameInfo frameInfo, String path, int type, int value) {
        return QSegment.XYAISaveMask(frameInfo, path, type, value);
    }

    public void setSegParam(long handle, int key, int value) {
        QSegment.XYAISegSet(handle, key, value);
    }

    public String getModelPath() {
        // Uses the same order as createHandle, so this reports the path the next handle would try
        // first.
        if (!TextUtils.isEmpty(getInstance().customModelPath)) {
            return getInstance().customModelPath;
        }
        return getInstance().modelPath;
    }

    public void setCustomModelPath(String path) {
        this.customModelPath = path;
    }
}
