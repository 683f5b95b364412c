/*
 * Wraps one face detector created against the shared compose engine and context. Each detectFace
 * call fills a fresh result for an image path, and release destroys the detector.
 */
package image.process;

import app.compose.ComposeContext;
import jallarix.engine.base.QFaceDTUtils;

public class FaceDetector implements Releasable {
    private QFaceDTUtils detector;

    public FaceDetector() {
        this.detector = new QFaceDTUtils();
        this.detector.Create(ComposeContext.getEngine(), ComposeContext.getContext(), "");
    }

    public QFaceDTUtils.QFaceDTResult detectFace(String path) {
        QFaceDTUtils.QFaceDTResult result = new QFaceDTUtils.QFaceDTResult();
        detector.DetectFaceByImage(path, result);
        return result;
    }

    @Override
    public void release() {
        detector.Destroy();
        detector = null;
    }
}
