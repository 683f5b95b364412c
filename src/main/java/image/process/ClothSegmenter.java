/*
 * Produces a clothing mask for one image file. It checks the input, asks a segmentation session
 * for a mask bitmap at the event's threshold, writes the mask as a PNG, and records the mask path
 * for the frame in the crop collector. The session is created once per instance and must be freed
 * through release.
 */
package image.process;

import android.graphics.Bitmap;
import android.text.TextUtils;

import ai.segment.SegConfig;
import app.compose.ComposeContext;
import app.compose.crop.CropCollector;
import app.compose.rule.ProcessEvent;
import app.video.util.FileUtils;
import app.video.util.Md5Hex;
import segment.engine.SegmentSdk;
import segment.engine.SegmentSession;

public class ClothSegmenter implements Releasable {
    private SegmentSession segmenter;

    public ClothSegmenter() {
        this.segmenter = SegmentSdk.createSession(new SegConfig());
    }

    public int segmentCloth(int frameIndex, String outputDir, String filePathCopy, String mnnMaskPath, CropCollector cropCollector, ProcessEvent event) {
        if (event == null || TextUtils.isEmpty(filePathCopy) || !FileUtils.fileExists(filePathCopy)) {
            return 1;
        }
        // outputDir is joined without a separator, so it must already end with one; the timestamp
        // and the MD5 of the source path keep mask names distinct.
        String maskName = outputDir + "segCloth_mask-" + System.currentTimeMillis() + Md5Hex.md5(filePathCopy) + ".PNG";
        Bitmap maskBitmap = segmenter.getFilteredMaskFromPath(filePathCopy, 0, (float) event.clothingSegmentEvent.threshold);

        if (maskBitmap == null) {
            return 401;
        }
        FileUtils.saveBitmap(ComposeContext.getContext(), maskName, maskBitmap, 100);
        try {
            if (!maskBitmap.isRecycled()) {
                maskBitmap.recycle();
            }
        } catch (Throwable ignored) {

        }
        FileUtils.copyFile(filePathCopy, mnnMaskPath);

        cropCollector.addTag(frameIndex, maskName);

        return 0;
    }

    @Override
    public void release() {
        segmenter.release();
    }
}
