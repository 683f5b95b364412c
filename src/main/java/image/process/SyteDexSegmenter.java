/*
 * Runs head segmentation with one segmenter instance, chosen by effect tag. Tag 5 extracts a
 * single head mask and aligns the image and mask through preprocessing. Tag 100 extracts every
 * detected head and records each head's mask and placement as crop info for the frame. Both paths
 * load the source bitmap, save masks as PNG files in the given directory, recycle the mask bitmaps
 * after saving, and report status as integer codes, with 0 for success.
 */
package image.process;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;

import ai.sytedex.HeadSegInfo;
import ai.sytedex.HeadSegResult;
import ai.sytedex.HeadSegmenter;
import ai.segment.SegConfig;
import app.compose.ComposeContext;
import app.compose.ComposeRange;
import app.compose.crop.CropCollector;
import app.compose.crop.CropInfo;
import app.compose.rule.ImageDataSource;
import app.compose.rule.ProcessEvent;
import app.video.util.FileUtils;
import app.video.util.Md5Hex;

import com.dordeno.mobile.component.common.AIPoint;
import com.dordeno.mobile.component.sytedex.QESyteDexClient;

import jallarix.engine.base.QUtils;
import jallarix.utils.QPoint;
import jallarix.utils.QRect;
import jallarix.utils.QSize;

public class SyteDexSegmenter implements Releasable {
    private HeadSegmenter syteDex = QESyteDexClient.createAISyteDex(new SegConfig());

    /**
     * Any tag other than 5 or 100 returns 302 without touching files. For tag 5, the maskPath
     * argument becomes the output path of the preprocessed image.
     */
    public int segment(int effectTag, int frameIndex, String outputDir, String copyPath, String maskPath, ComposeRange crop, CropCollector cropCollector, ProcessEvent event, ImageDataSource dataSource) {
        int result;
        if (effectTag == 5) {
            result = segmentHeadMask(frameIndex, outputDir, copyPath, maskPath, crop, cropCollector, event, dataSource);
        } else if (effectTag == 100) {
            result = segmentHeads(frameIndex, outputDir, copyPath, maskPath, crop, cropCollector, event, dataSource);
        } else {
            result = 302;
        }
        return result;
    }

    private int segmentHeads(int frameIndex, String outputDir, String copyPath, String maskPath, ComposeRange crop, CropCollector cropCollector, ProcessEvent event, ImageDataSource dataSource) {
        if (dataSource == null || event == null || event.headSegmentAppEvent == null || TextUtils.isEmpty(copyPath) || !FileUtils.fileExists(copyPath)) {
            return 1;
        }
        // The source is copied to maskPath before segmentation, so the copy exists even when
        // segmentation later fails.
        FileUtils.copyFile(copyPath, maskPath);
        AIPoint point = new AIPoint();
        // Reference point: type 1 uses the origin, type 2 uses the crop start point when one is
        // present, and every other case passes (-1, -1).
        if (event.headSegmentAppEvent.pointType == 1) {
            point.ix = 0;
            point.iy = 0;
        } else if (event.headSegmentAppEvent.pointType == 2 && crop != null && crop.startPoint != null) {
            point.ix = crop.startPoint.ix;
            point.iy = crop.startPoint.iy;
        } else {
            point.ix = -1;
            point.iy = -1;
        }
        Bitmap inputBitmap = FileUtils.loadBitmap(ComposeContext.getContext(), copyPath);
        HeadSegResult result = syteDex.segmentHeads(inputBitmap, point, event.headSegmentAppEvent.segOption);
        // The result is rejected unless it reports at least one head and its count matches the
        // array length, so the loop below never indexes past the array.
        if (result == null || result.heads == null || result.headCount <= 0 || result.headCount != result.heads.length) {
            return 501;
        }
        for (int i = 0; i < result.headCount; i++) {
            HeadSegInfo headSegInfo = result.heads[i];
            CropInfo cropInfo = new CropInfo();
            // The frame and head index in the name keep the masks of one call apart even when they
            // share a timestamp.
            String headMaskName = outputDir + "sytedex_mask-" + frameIndex + "-" + i + "-" + System.currentTimeMillis() + Md5Hex.md5(copyPath) + ".PNG";
            FileUtils.saveBitmap(ComposeContext.getContext(), headMaskName, headSegInfo.mask, 100);
            cropInfo.name = headMaskName;
            cropInfo.size = new QSize(headSegInfo.rect.width, headSegInfo.rect.height);
            cropInfo.bottomRight = new QPoint(headSegInfo.point.ix, headSegInfo.point.iy);
            // The returned point is the bottom-right corner, and the rect offset is subtracted
            // from it: point (300, 400) with rect offset (120, 150) gives a top-left of (180,
            // 250).
            cropInfo.topLeft = new QPoint(headSegInfo.point.ix - headSegInfo.rect.ix, headSegInfo.point.iy - headSegInfo.rect.iy);
            cropCollector.addCropInfo(frameIndex, cropInfo);
            try {
                if (headSegInfo.mask != null && !headSegInfo.mask.isRecycled()) {
                    headSegInfo.mask.recycle();
                }
            } catch (Throwable ignored) {
            }
        }
        return 0;
    }

    private int segmentHeadMask(int frameIndex, String inputDir, String copyPath, String outputPath, ComposeRange crop, CropCollector cropCollector, ProcessEvent event, ImageDataSource dataSource) {
        if (event == null || TextUtils.isEmpty(copyPath) || !FileUtils.fileExists(copyPath)) {
            return 1;
        }
        String maskPath = inputDir + "sytedex_mask-" + System.currentTimeMillis() + Md5Hex.md5(copyPath) + ".PNG";
        String maskCopyPath = inputDir + "sytedex_maskOut-" + System.currentTimeMillis() + Md5Hex.md5(copyPath) + ".PNG";
        // With no crop range, the segmenter receives a null start point.
        HeadSegInfo result = syteDex.segmentHeadInfo(FileUtils.loadBitmap(ComposeContext.getContext(), copyPath), crop == null ? null : crop.startPoint);
        if (result == null || result.mask == null) {
            return 501;
        }
        if (result.rect == null || result.point == null) {
            return 502;
        }

        FileUtils.saveBitmap(ComposeContext.getContext(), maskPath, result.mask, 100);
        try {
            if (result.mask != null && !result.mask.isRecycled()) {
                result.mask.recycle();
            }
        } catch (Throwable ignored) {
        }
        // The rect holds origin and size: origin (40, 60) with size 100 by 120 becomes left 40,
        // top 60, right 140 and bottom 180.
        QRect cropRect = new QRect();
        cropRect.left = result.rect.ix;
        cropRect.top = result.rect.iy;
        cropRect.right = result.rect.ix + result.rect.width;
        cropRect.bottom = result.rect.iy + result.rect.height;


        // The result point is passed as the jaw point. Preprocessing then follows the same rules
        // as in MaskSegmenter: zero targets copy both files, and an image failure returns before
        // the mask is processed.
        QUtils.PreprocessArgs preprocessArgs = ImageArgs.buildPreprocessArgs(cropRect, new Point(result.point.ix, result.point.iy), dataSource);
        int errorCode = 0;
        if (preprocessArgs.targetHeight == 0 || preprocessArgs.targetWidth == 0) {
            FileUtils.copyFile(copyPath, outputPath);
            FileUtils.copyFile(maskPath, maskCopyPath);
        } else {
            errorCode = QUtils.preprocessImg(ComposeContext.getEngine(), copyPath, outputPath, preprocessArgs);
            if (errorCode != 0) {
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
        syteDex.release();
    }
}
