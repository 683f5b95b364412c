/*
 * Wraps one head-segmentation handle from HeadSegEngine behind a bitmap-based API. Each call
 * converts the bitmap to an AIFrameInfo and substitutes a default AIPoint when none is given. It
 * then converts the native result into a bitmap or a result object.
 */
package ai.sytedex;

import android.graphics.Bitmap;

import ai.segment.SegConfig;

import com.dordeno.mobile.component.common.AIFrameInfo;
import com.dordeno.mobile.component.common.AIPoint;
import com.dordeno.mobile.component.sytedex._QMultiHeadInfo;
import com.dordeno.mobile.component.sytedex._QSyteDexInfo;

public class HeadSegmenter {
    private long handle;

    public HeadSegmenter(SegConfig cfg) {
        this.handle = HeadSegEngine.getInstance().createHandleFromConfig(cfg);
    }

    public HeadSegResult segmentHeads(Bitmap bitmap, AIPoint point, int i) {
        AIPoint headPoint;
        // A null point becomes a default-constructed AIPoint, because the native call receives the
        // point object directly.
        if (point == null) {
            headPoint = new AIPoint();
        } else {
            headPoint = point;
        }
        return _QMultiHeadInfo.convert2MultiHeadInfo(HeadSegEngine.getInstance().getMultiHeadMask(this.handle, AIFrameInfo.bitmap2FrameInfo(bitmap, false), headPoint, i));
    }

    public Bitmap getMask(Bitmap bitmap, AIPoint point) {
        if (point == null) {
            point = new AIPoint();
        }
        return AIFrameInfo.frameInfo2Bitmap(HeadSegEngine.getInstance().getHeadMask(this.handle, AIFrameInfo.bitmap2FrameInfo(bitmap, false), point));
    }

    public HeadSegInfo segmentHeadInfo(Bitmap bitmap, AIPoint point) {
        if (point == null) {
            point = new AIPoint();
        }
        return _QSyteDexInfo.convert2SyteDexInfo(HeadSegEngine.getInstance().getImageMask(this.handle, AIFrameInfo.bitmap2FrameInfo(bitmap, false), point));
    }

    /**
     * Frees the handle through the engine. The field keeps its old value, so no call should
     * follow.
     */
    public void release() {
        HeadSegEngine.getInstance().releaseHandle(this.handle);
    }
}
