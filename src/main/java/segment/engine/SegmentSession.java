/*
 * One segmentation session bound to a native handle, created from its SegConfig in the
 * constructor. Bitmap methods convert the image with bitmap2FrameInfo, call the matching
 * SegmentEngine method with the handle, and convert any resulting frame back to a Bitmap.
 * labelComponents, getBoundaryPoints and getMaxBoundary do not use the handle. release frees the
 * native handle, but the field keeps its old value afterwards.
 */
package segment.engine;

import android.graphics.Bitmap;

import ai.segment.SegConfig;

import com.dordeno.mobile.component.common.AIBoundaryPoints;
import com.dordeno.mobile.component.common.AIFrameInfo;
import com.dordeno.mobile.component.segment.QAISegBoundaryPoints;
import com.dordeno.mobile.component.segment.QSegLabelContainer;

public class SegmentSession {
    private long handle;
    public SegmentSession(SegConfig config) {
        handle = SegmentEngine.getInstance().createSessionHandle(config);
    }
    public QSegLabelContainer labelComponents(Bitmap image, int[] mask, int mode) {
        AIFrameInfo frame = AIFrameInfo.bitmap2FrameInfo(image,false);
        return SegmentEngine.getInstance().connectedComponentLabel(frame,mask,mode);
    }
    public Bitmap getMask(Bitmap image, int label) {
        AIFrameInfo frame = AIFrameInfo.bitmap2FrameInfo(image,false);
        return AIFrameInfo.frameInfo2Bitmap(SegmentEngine.getInstance().getMask(handle,frame, label));
    }
    /**
     * minArea is passed on as the ratio threshold, a fraction of the frame area rather than a
     * pixel count: 0.2 on a 200×100 image needs a region whose box exceeds 4000 pixels. When no
     * region passes, SegmentEngine returns null before conversion.
     */
    public Bitmap getFilteredMask(Bitmap image, int label, float minArea) {
        AIFrameInfo frame = AIFrameInfo.bitmap2FrameInfo(image,false);
        return AIFrameInfo.frameInfo2Bitmap(SegmentEngine.getInstance().getFilteredMask(handle,frame,label, minArea));
    }
    public Bitmap getMaskFromPath(String path, int label) {
        return AIFrameInfo.frameInfo2Bitmap(SegmentEngine.getInstance().getMaskFromPath(handle,path, label));
    }
    public Bitmap getFilteredMaskFromPath(String path, int label, float minArea) {
        return AIFrameInfo.frameInfo2Bitmap(SegmentEngine.getInstance().getFilteredMaskFromPath(handle,path, label, minArea));
    }

    public QAISegBoundaryPoints getBoundaryPoints(int[] labelMask,  int width, int height, QSegLabelContainer labelContainer) {
        return SegmentEngine.getInstance().getBoundaryPoints(labelMask,width, height,labelContainer);
    }

    public AIBoundaryPoints getMaxBoundary(Bitmap image) {
        AIFrameInfo frame = AIFrameInfo.bitmap2FrameInfo(image,false);
        return SegmentEngine.getInstance().getMaxBoundaryPoints(frame);
    }

    /**
     * index, interval and forceRemask are passed unchanged to the native video call with this
     * session's handle.
     */
    public Bitmap getVideoMask(Bitmap bitmap, int index, int interval, boolean forceRemask) {
        AIFrameInfo frameInfo = AIFrameInfo.bitmap2FrameInfo(bitmap, false);
        return AIFrameInfo.frameInfo2Bitmap(SegmentEngine.getInstance().getVideoMask(handle, frameInfo, index, interval,forceRemask));
    }

    public Bitmap getFilteredVideoMask(Bitmap bitmap, int index, int interval, boolean forceRemask, float size) {
        AIFrameInfo frameInfo = AIFrameInfo.bitmap2FrameInfo(bitmap, false);
        return AIFrameInfo.frameInfo2Bitmap(SegmentEngine.getInstance().getFilteredVideoMask(handle, frameInfo, index, interval,forceRemask,size));
    }

    /**
     * Call once when done; later calls on this session still pass the released handle value.
     */
    public void release() {
        SegmentEngine.getInstance().releaseHandle(handle);
    }

    public int saveMask(Bitmap mask, String cachePath, int setGradient, int setGaussian) {
        AIFrameInfo maskFrame = AIFrameInfo.bitmap2FrameInfo(mask, false);
        return SegmentEngine.getInstance().saveMask(maskFrame, cachePath, setGradient, setGaussian);
    }

    /**
     * The first argument is passed as the parameter id and the second as its value for this
     * session's handle.
     */
    public void setParam(int degree, int step) {
        SegmentEngine.getInstance().setSegParam(handle,degree, step);
    }
}
