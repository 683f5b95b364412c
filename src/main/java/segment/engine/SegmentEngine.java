/*
 * Process-wide singleton that wraps the native QSegment calls. It keeps two model locations:
 * modelPath, set at SDK init, and an optional customPath. createNativeHandle prefers the custom
 * path and falls back to the default when the native side returns no handle. Mask methods pass
 * straight through; the Filtered variants also label connected components in the result and return
 * null unless some region is large enough. Handles created here are freed with releaseHandle.
 */
package segment.engine;

import android.text.TextUtils;

import ai.segment.SegConfig;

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
     * Takes precedence over modelPath when non-empty, and is cleared after a native handle cannot
     * be created from it.
     */
    private volatile String customPath;
    public volatile String modelPath;

    /**
     * Labels connected components of the mask and returns true when any component's bounding
     * rectangle covers more than ratioThreshold of the frame. Example: a 100×100 frame with
     * threshold 0.1 needs an area above 1000, so a 40×30 box (1200) passes and a 30×30 box (900)
     * does not. A null frame or an empty label set gives false; the label buffer has one int per
     * pixel.
     */
    private boolean hasLargeRegion(AIFrameInfo frame, float ratioThreshold) {
        if (frame == null) {
            return false;
        }
        QSegLabelContainer container = connectedComponentLabel(frame, new int[frame.mWidth*frame.mHeight], 0);
        if (container == null || container.count < 1 || container.mLabelInfo == null || container.mLabelInfo.length < 1) {
            return false;
        }
        for (QSegLabelContainer.SegLabelInfo info : container.mLabelInfo) {
            AIRect rect = info.mRect;
            if (rect.width * rect.height > frame.mWidth * frame.mHeight * ratioThreshold) {
                return true;
            }
        }
        return false;
    }

    public static volatile SegmentEngine instance;

    private SegmentEngine() {}

    /**
     * Double-checked locking; the volatile field stops another thread from seeing a partly built
     * instance.
     */
    public  static SegmentEngine getInstance() {
        if (instance == null) {
            synchronized (SegmentEngine.class) {
                if(instance == null) {
                    instance = new SegmentEngine();
                }
            }
        }
        return instance;
    }

    public static  long createNativeHandle(AISegCfg cfg) {
        QSegCfg qCfg = new QSegCfg();
        // A non-empty custom path is tried first. mSegType is fixed at 5, and the other options
        // are copied from cfg.
        boolean consumed = !TextUtils.isEmpty(getInstance().customPath);
        if (consumed) {
            qCfg.mPath = getInstance().customPath;
        } else {
            qCfg.mPath = getInstance().modelPath;
        }
        qCfg.mSegType = 5;
        qCfg.mMaskChannel = cfg.mMaskChannel;
        qCfg.mFuzzyRadius = cfg.mFuzzyRadius;
        qCfg.segPrecision = cfg.segPrecision;
        qCfg.funcPtr = cfg.funcPtr;
        qCfg.userPtr = cfg.userPtr;
        long handle = QSegment.XYAICreateHandler(qCfg);
        // A zero handle means creation failed. When a custom path was used, creation is repeated
        // with modelPath and the custom path is cleared, so later handles go straight to the
        // default. If the default also fails, 0 is returned.
        if (handle == 0 && consumed) {
            qCfg.mPath = getInstance().modelPath;
            getInstance().setCustomPath(null);
            handle = QSegment.XYAICreateHandler(qCfg);
        }
        return handle;
    }

    public QSegLabelContainer connectedComponentLabel(AIFrameInfo info,int[] mask,int mode) {
        return QSegment.XYAIConnectComponentLabel(info,mask,mode);
    }

    public long createSessionHandle(SegConfig config) {
        AISegCfg cfg = new AISegCfg();
        cfg.funcPtr = config.funcPtr;
        cfg.userPtr = config.userPtr;
        // singleChannel selects 1 mask channel; otherwise 4 are used.
        cfg.mMaskChannel = config.singleChannel ? 1 : 4;
        cfg.mFuzzyRadius = config.fuzzyRadius;
        cfg.segPrecision = config.segPrecision;
        return createNativeHandle(cfg);
    }

    public AIFrameInfo getMask(long handle,AIFrameInfo info,int labelMask) {
        return QSegment.XYAIGetImageMaskFromBuffer(handle,info,labelMask);

    }

    /**
     * Returns null when no region passes the ratio test, so callers must handle null even when the
     * native call produced a mask.
     */
    public AIFrameInfo getFilteredMask(long handle,AIFrameInfo info,int labelMask,float ratioThreshold) {
        AIFrameInfo result = QSegment.XYAIGetImageMaskFromBuffer(handle,info,labelMask);
        if(!hasLargeRegion(result,ratioThreshold)) {
            return null;
        }
        return result;
    }

    public AIFrameInfo getMaskFromPath(long handle,String path,int labelMask) {
        return QSegment.XYAIGetImageMaskFromPath(handle,path,labelMask);
    }

    public AIFrameInfo getFilteredMaskFromPath(long handle,String path,int labelMask,float ratioThreshold) {
        AIFrameInfo result = QSegment.XYAIGetImageMaskFromPath(handle,path,labelMask);
        if(!hasLargeRegion(result,ratioThreshold)) {
            return null;
        }
        return result;
    }

    public QAISegBoundaryPoints getBoundaryPoints(int[] labelMask, int width, int height, QSegLabelContainer labelContainer) {
        return QSegment.XYAIGetMaskBoundaryPoints(labelMask, width, height, labelContainer);
    }

    public AIBoundaryPoints getMaxBoundaryPoints(AIFrameInfo info) {
        return QSegment.XYAIGetMaxMaskBoundaryPoints(info);
    }

    public String getSegVersion() {
        return QSegment.XYAIGetSegVersion();
    }

    public AIFrameInfo getVideoMask(long handle,AIFrameInfo info,int index,int interval,boolean forceRemask) {
        return QSegment.XYAIGetVideoFrameMaskFromBuffer(handle,info,index,interval,forceRemask);
    }

    public AIFrameInfo getFilteredVideoMask(long handle,AIFrameInfo info,int index,int interval,boolean forceRemask,float ratioThreshold) {
        AIFrameInfo result = QSegment.XYAIGetVideoFrameMaskFromBuffer(handle,info,index,interval,forceRemask);
        if(!hasLargeRegion(result,ratioThreshold)) {
            return null;
        }
        return result;
    }

    public void releaseHandle(long handle) {
        QSegment.XYAIReleaseHandler(handle);
    }

    public int saveMask(AIFrameInfo mask, String cachePath, int setGradient, int setGaussian) {
        return QSegment.XYAISaveMask(mask, cachePath, setGradient, setGaussian);
    }

    public void setSegParam(long handle, int param, int value) {
        QSegment.XYAISegSet(handle,param, value);
    }

    /**
     * Makes the same choice as createNativeHandle but without the fallback, so it reports the
     * custom path whenever one is set.
     */
    public String getEffectivePath() {
        if (!TextUtils.isEmpty(getInstance().customPath)) {
            return getInstance().customPath;
        }
        return getInstance().modelPath;
    }

    public void setCustomPath(String customPath) {
        this.customPath = customPath;
    }
}
