/*
 * Wraps one native segmentation handle behind a bitmap-based API. The constructor asks the
 * SegmentEngine singleton for a handle. Each mask call converts the input bitmap to an
 * AIFrameInfo, runs the engine with that handle, and converts the resulting frame back to a
 * bitmap. The filtered variants pass on the engine's null result when no connected region is large
 * enough. release frees the handle, so it is the last call on a client.
 */
package ai.segment;

import android.graphics.Bitmap;

import com.dordeno.mobile.component.common.AIBoundaryPoints;
import com.dordeno.mobile.component.common.AIFrameInfo;
import com.dordeno.mobile.component.segment.QAISegBoundaryPoints;
import com.dordeno.mobile.component.segment.QSegLabelContainer;

public class SegmentClient {
    /**
     * Native handle owned by this client. It is 0 when native creation failed for both the custom
     * and the bundled model.
     */
    private long handle;

    public SegmentClient(SegConfig segConfig) {
        this.handle = SegmentEngine.getInstance().createHandleFromConfig(segConfig);
    }

    /**
     * Works on the bitmap alone, without the handle. hasLargeLabel passes an array of width times
     * height entries for the labels argument.
     */
    public QSegLabelContainer connectComponents(Bitmap bitmap, int[] labels, int i) {
        return SegmentEngine.getInstance().connectComponents(AIFrameInfo.bitmap2FrameInfo(bitmap, false), labels, i);
    }

    /**
     * Returns the mask for bitmap; maskChannel is passed through to the native call.
     */
    public Bitmap getMask(Bitmap bitmap, int maskChannel) {
        return AIFrameInfo.frameInfo2Bitmap(SegmentEngine.getInstance().getImageMask(this.handle, AIFrameInfo.bitmap2FrameInfo(bitmap, false), maskChannel));
    }

    /**
     * minAreaRatio is a fraction of the frame area; SegmentEngine.hasLargeLabel shows how regions
     * are compared against it.
     */
    public Bitmap getMaskFiltered(Bitmap bitmap, int maskChannel, float minAreaRatio) {
        return AIFrameInfo.frameInfo2Bitmap(SegmentEngine.getInstance().getImageMaskFiltered(this.handle, AIFrameInfo.bitmap2FrameInfo(bitmap, false), maskChannel, minAreaRatio));
    }

    public Bitmap getMaskFromPath(String path, int maskChannel) {
        return AIFrameInfo.frameInfo2Bitmap(SegmentEngine.getInstance().getMaskFromPath(this.handle, path, maskChannel));
    }

    public Bitmap getMaskFromPathFiltered(String path, int maskChannel, float minAreaRatio) {
        return AIFrameInfo.frameInfo2Bitmap(SegmentEngine.getInstance().getMaskFromPathFiltered(this.handle, path, maskChannel, minAreaRatio));
    }

    public QAISegBoundaryPoints getBoundaryPoints(int[] labels, int width, int height, QSegLabelContainer labelContainer) {
        return SegmentEngine.getInstance().getBoundaryPoints(labels, width, height, labelContainer);
    }

    /**
     * Like connectComponents, getBoundaryPoints and saveMask, this call does not use the client's
     * handle.
     */
    public AIBoundaryPoints getMaxBoundaryPoints(Bitmap bitmap) {
        return SegmentEngine.getInstance().getMaxBoundaryPoints(AIFrameInfo.bitmap2FrameInfo(bitmap, false));
    }

    public Bitmap getVideoFrameMask(Bitmap bitmap, int type, int value, boolean flag) {
        return AIFrameInfo.frameInfo2Bitmap(SegmentEngine.getInstance().getVideoFrameMask(this.handle, AIFrameInfo.bitmap2FrameInfo(bitmap, false), type, value, flag));
    }

    public Bitmap getVideoFrameMaskFiltered(Bitmap bitmap, int type, int value, boolean flag, float minAreaRatio) {
        return AIFrameInfo.frameInfo2Bitmap(SegmentEngine.getInstance().getVideoFrameMaskFiltered(this.handle, AIFrameInfo.bitmap2FrameInfo(bitmap, false), type, value, flag, minAreaRatio));
    }

    /**
     * Frees the native handle through the engine. The field keeps its old value, so no mask call
     * should follow.
     */
    public void release() {
        SegmentEngine.getInstance().releaseHandle(this.handle);
    }

    public int saveMask(Bitmap bitmap, String path, int type, int value) {
        return SegmentEngine.getInstance().saveMask(AIFrameInfo.bitmap2FrameInfo(bitmap, false), path, type, value);
    }

    public void setOption(int key, int value) {
        SegmentEngine.getInstance().setSegParam(this.handle, key, value);
    }
}
