// Stand-in for the native video engine's segmentation (matting): it finds no subject.
package jallarix.engine.base;

import android.content.Context;
import jallarix.engine.QEngine;
import jallarix.utils.QBitmap;
import jallarix.utils.QRect;

public class QSegmentUtils {
    public int Create(QEngine engine, Context context, String modelFile) { return 0; }
    public int Destroy() { return 0; }

    /** Nothing found: no mask is written and no rect is returned. */
    public QRect GetMaskRectByImgPath(String imagePath, String maskPath, int mode) { return null; }

    public QBitmap GetMaskByBMPByImgPath(String imagePath, int mode) { return null; }
}
