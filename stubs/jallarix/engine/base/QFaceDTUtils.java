// Stand-in for the native video engine's face detector: it finds no face.
package jallarix.engine.base;

import android.content.Context;
import jallarix.engine.QEngine;
import jallarix.utils.QRect;

public class QFaceDTUtils {
    public static class QFaceInfo {
        public QRect faceRect = new QRect();
        public float[] rotation = new float[3];
    }

    public static class QFaceDTResult {
        public int faceCount;
        public QFaceInfo[] faceinfo;
    }

    public int Create(QEngine engine, Context context, String licenseFile) { return 0; }
    public int Destroy() { return 0; }

    public static int checkFaceDTLibLicenseFile(String file) { return 0; }

    /** Nothing found: the result is left with no faces; 0 = OK. */
    public int DetectFaceByImage(String imagePath, QFaceDTResult result) {
        if (result != null) { result.faceCount = 0; result.faceinfo = null; }
        return 0;
    }
}
