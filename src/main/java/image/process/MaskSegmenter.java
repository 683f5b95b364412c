/*
 * Separates foreground from background for one image. The engine writes a mask and returns a head
 * crop rectangle, which becomes preprocessing arguments applied to both the image and the mask so
 * the two stay aligned. The resulting mask path is tagged on the frame in the crop collector.
 */
package image.process;

import android.text.TextUtils;

import app.compose.ComposeContext;
import app.compose.crop.CropCollector;
import app.compose.rule.ImageDataSource;
import app.video.util.FileUtils;
import app.video.util.Md5Hex;
import jallarix.engine.base.QSegmentUtils;
import jallarix.engine.base.QUtils;
import jallarix.utils.QRect;

/**
 * Description : 前后景分割
 */
public class MaskSegmenter implements Releasable {
    private QSegmentUtils segmentUtils = new QSegmentUtils();

    public MaskSegmenter() {
        segmentUtils.Create(ComposeContext.getEngine(), ComposeContext.getContext(), "");
    }

    public int segmentMask(int frameIndex, String inputDir, String filePathCopy, String outputPath, CropCollector cropCollector, ImageDataSource imageDataSource, QRect headRect) {
        if (imageDataSource == null || TextUtils.isEmpty(filePathCopy) || !FileUtils.fileExists(filePathCopy)) {
            return 1;
        }
        String maskPath = inputDir + "mask-" + System.currentTimeMillis() + Md5Hex.md5(filePathCopy) + ".PNG";
        String maskCopyPath = inputDir + "maskOut-" + System.currentTimeMillis() + Md5Hex.md5(filePathCopy) + ".PNG";
        QRect headCropRect = segmentUtils.GetMaskRectByImgPath(filePathCopy, maskPath, 0);
        if (null == headCropRect) {
            return 401;
        }
        QUtils.PreprocessArgs preprocessArgs = ImageArgs.buildPreprocessArgs(headCropRect, null, imageDataSource);

        // With alignment type 2 and a head rectangle, head width is a tenth of that rectangle's
        // width by integer division, so a width of 205 gives 20.
        if (imageDataSource.imageAlign != null
                && imageDataSource.imageAlign.type == 2
                && headRect != null) {
            int width = headRect.right - headRect.left;
            preprocessArgs.geo.headWidth = width / 10;
        }

        int errorCode = 0;
        // When either target dimension is zero, the image and the mask are copied unchanged
        // instead of being preprocessed.
        if (preprocessArgs.targetHeight == 0 || preprocessArgs.targetWidth == 0) {
            FileUtils.copyFile(filePathCopy, outputPath);
            FileUtils.copyFile(maskPath, maskCopyPath);
        } else {
            errorCode = QUtils.preprocessImg(ComposeContext.getEngine(), filePathCopy, outputPath, preprocessArgs);
            if (errorCode != 0) {
                // A failure on the image returns before the mask is processed, so no tag is added.
                return errorCode;
            }
            errorCode = QUtils.preprocessImg(ComposeContext.getEngine(), maskPath, maskCopyPath, preprocessArgs);
        }
        if (errorCode == 0) {
            cropCollector.addTag(frameIndex, maskCopyPath);
        }
        return errorCode;
    }

    @Override
    public void release() {
        segmentUtils.Destroy();
    }
}
