/*
 * Owns one native landmark handle for its whole life. The constructor obtains the handle from the
 * engine's init with the given config, and detect turns each bitmap into a frame and runs it on
 * that handle with the given rotation and flip. release frees the handle. Instances come from
 * FaceLandmarkSdk.createDetector, which requires the SDK to be initialized first.
 */
package face.landmark;

import android.graphics.Bitmap;

import com.dordeno.mobile.component.common.AIFrameInfo;
import com.dordeno.mobile.component.facelandmark.AIFaceCfg;
import com.dordeno.mobile.component.facelandmark.QFaceLandmark;
import com.dordeno.mobile.component.facelandmark.QFaceLandmarkInfo;

public class FaceLandmarkDetector {

    private long handle;

    public FaceLandmarkDetector(AIFaceCfg cfg) {
        handle = FaceLandmarkEngine.getInstance().init(cfg);
    }

    public QFaceLandmarkInfo detect(Bitmap bitmap, int rotation, boolean isFlip) {
        AIFrameInfo aiFrameInfo = AIFrameInfo.bitmap2FrameInfo(bitmap, true);
        return FaceLandmarkEngine.getInstance().process(handle, aiFrameInfo, rotation, isFlip);
    }

    public void release() {
        QFaceLandmark.faceLandmarkRelease(handle);
    }

    public int setLogUpload(AIFaceCfg cfg) {
        return FaceLandmarkEngine.getInstance().setLogUploadFunc(handle, cfg);
    }
}
