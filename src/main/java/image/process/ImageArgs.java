/*
 * Static helpers for image preprocessing: one turns a crop rectangle, an optional jaw point and a
 * data source's alignment settings into preprocessing arguments, and the other writes a rotated
 * copy of an image to a temp path.
 */
package image.process;

import android.graphics.Point;

import app.compose.rule.ImageDataSource;
import app.video.util.FileUtils;
import app.video.util.ImageRotator;
import jallarix.engine.base.QUtils;
import jallarix.utils.QPoint;
import jallarix.utils.QRect;

public class ImageArgs {
    private static final String JPG_SUFFIX = ".jpg";
    public static QUtils.PreprocessArgs buildPreprocessArgs(QRect crop, Point jaw, ImageDataSource source) {
        QUtils.PreprocessArgs preprocessArgs = new QUtils.PreprocessArgs();
        if (source.imageAlign != null) {
            preprocessArgs.type = source.imageAlign.type;
            preprocessArgs.targetHeight = source.imageAlign.targetHeight;
            preprocessArgs.targetWidth = source.imageAlign.targetWidth;
            preprocessArgs.targetHeadSize = source.imageAlign.targetHeadSize;
        }
        QUtils.Geo geo = preprocessArgs.geo;
        geo.x = crop.left;
        geo.y = crop.top;
        // The geometry is stored as origin plus size: a crop with left 10, top 20, right 110 and
        // bottom 220 gives x 10, y 20, width 100 and height 200.
        geo.height = crop.bottom - crop.top;
        geo.width = crop.right - crop.left;

        if (jaw != null) {
            QPoint jawPoint = geo.jaw;
            jawPoint.x = jaw.x;
            jawPoint.y = jaw.y;
        }

        if (source.anchor != null) {
            QPoint qpoint = preprocessArgs.anchor;
            qpoint.x = source.anchor.x;
            qpoint.y = source.anchor.y;
        }
        return preprocessArgs;
    }

    /**
     * inputDir is joined without a separator, and the rotated file name combines a timestamp with
     * the source's base name.
     */
    public static String buildRotateTempPath(String imagePath, String inputDir) {
        return ImageRotator.rotateImageFile(imagePath, inputDir + "temp_rotate-" + System.currentTimeMillis() + FileUtils.getFileNameWithoutExt(imagePath) + ImageArgs.JPG_SUFFIX);
    }

}
