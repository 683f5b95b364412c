/*
 * Wraps one face-detection engine object, created with the app's engine setting, context and model
 * path, and exposes it as a ScanProvider. hasFace and detectFace each run DetectFaceByImage into a
 * fresh result object. hasFace turns any exception into false, while detectFace swallows the
 * exception and still returns its result object. getRollAngle reads rotation data from the first
 * detected face of such a result.
 */
package app.face.detect;

import android.text.TextUtils;

import app.core.base.context.AppContext;
import app.asset.AudioConfig;
import app.editor.media.AppEnvironment;
import face.ScanPatternDefaults;
import face.ScanProvider;

import com.dordeno.mobile.component.facecache.ScanPattern;

import jallarix.engine.base.QFaceDTUtils;

/**
 * 人脸检测器
 *
 */
public class FaceDetector implements ScanProvider {
    private QFaceDTUtils detectScanPattern = new QFaceDTUtils();

    public FaceDetector() {
        // Create runs here, so every detection call on this instance comes after engine setup.
        detectScanPattern.Create(AppEnvironment.getInstance().getSettings().getEngine(),
                AppContext.getContext(), AudioConfig.getModelPath());
    }

    @Override
    public boolean hasFace(String imagePath) {
        QFaceDTUtils.QFaceDTResult dtResult = new QFaceDTUtils.QFaceDTResult();
        System.currentTimeMillis();
        try {
            detectScanPattern.DetectFaceByImage(imagePath, dtResult);
        } catch (Exception e) {
            return false;
        }
        // A count of 0, or a failed detection, gives false.
        return dtResult.faceCount > 0;
    }

    public QFaceDTUtils.QFaceDTResult detectFace(String imagePath) {
        // A null or empty path returns null without reaching the engine, so callers of detectFace
        // must check for null.
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }
        QFaceDTUtils.QFaceDTResult dtResult = new QFaceDTUtils.QFaceDTResult();
        try {
            detectScanPattern.DetectFaceByImage(imagePath, dtResult);
        } catch (Exception e) {

        }
        // Returned even if detection threw, so a non-null result does not prove detection
        // succeeded.
        return dtResult;
    }

    /**
     * dtResult must be non-null; passing detectFace's null result for an empty path would throw
     * here.
     */
    public float getRollAngle(QFaceDTUtils.QFaceDTResult dtResult) {
        if (dtResult.faceCount > 0) {
            // Element 2 of the first face's rotation array; with no faces the method returns 0
            // instead.
            return dtResult.faceinfo[0].rotation[2];
        }
        return 0;
    }

    @Override
    public ScanPattern getScanPattern() {
        return ScanPatternDefaults.defaultPattern(this);
    }
}
