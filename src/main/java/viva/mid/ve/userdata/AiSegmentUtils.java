/*
 * Wraps a segmentation module. Each call builds a SegConfig with single-channel output and
 * segPrecision 2, creates its own SegmentClient from ModuleInitializer, runs one request and
 * releases the client before returning, so no client state is kept between calls. Input comes as a
 * Bitmap or an image file path, and saveBitmap writes a mask through the same kind of per-call
 * client. isSupportedImageFile screens paths with MediaFileUtils, and getModelSuggestInfo hands
 * back a separate copy of the module's model info.
 */
package viva.mid.ve.userdata;

import android.graphics.Bitmap;
import android.text.TextUtils;

import ai.segment.ModuleInitializer;
import ai.segment.SegConfig;
import ai.segment.SegmentClient;

import androidx.annotation.Nullable;


import com.dordeno.mobile.component.common.ModelSuggestInfo;

/**
 * 人像抠图
 *
 */
public class AiSegmentUtils {
    /**
     * 对 bitmap 进行人像分割
     *
     * @param sourceBitmap 源图片
     */
    @Nullable
    public static Bitmap segmentBitmap(Bitmap sourceBitmap) {
        // A null bitmap returns null before any client is created, so there is nothing to release.
        if (sourceBitmap == null) {
            return null;
        }
        SegConfig config = new SegConfig();
        config.singleChannel = true;
        config.segPrecision = 2;
        SegmentClient client = ModuleInitializer.createClient(config);
        Bitmap dstBitmap = client.getMaskFiltered(sourceBitmap, 0, 0.01f);
        // The client is released before the mask is returned, so the caller holds only the bitmap.
        client.release();
        return dstBitmap;
    }

    /**
     * 对图片文件进行人像分割
     *
     * @param imageFilePath 源图片文件路径
     */
    @Nullable
    public static Bitmap segmentBitmapFile(String imageFilePath) {
        if (TextUtils.isEmpty(imageFilePath)) {
            return null;
        }
        SegConfig config = new SegConfig();
        config.singleChannel = true;
        config.segPrecision = 2;
        SegmentClient client = ModuleInitializer.createClient(config);
        Bitmap dstBitmap = client.getMaskFromPathFiltered(imageFilePath, 0, 0.01f);
        client.release();
        return dstBitmap;
    }

    /**
     * get ai model info
     */
    public static ModelSuggestInfo getModelSuggestInfo() {
        // Starts as null so the method returns null when the module gives no suggestion for the
        // argument 0.
        ModelSuggestInfo modelInfo = null;
        ModelSuggestInfo suggestInfo =
                ModuleInitializer.getModelSuggestInfo(0);
        if (null != suggestInfo) {
            // Fields are copied into a new instance, so changes the caller makes do not reach the
            // object that ModuleInitializer returned.
            modelInfo = new ModelSuggestInfo(suggestInfo.aiType);
            modelInfo.aiType = suggestInfo.aiType;
            modelInfo.platformType = suggestInfo.platformType;
            modelInfo.accuracyType = suggestInfo.accuracyType;
            modelInfo.modelVersion = suggestInfo.modelVersion;
            modelInfo.dftPlatformType = suggestInfo.dftPlatformType;
            modelInfo.dftAccuracyType = suggestInfo.dftAccuracyType;
            modelInfo.dftModelVersion = suggestInfo.dftModelVersion;
        }
        return modelInfo;
    }

    public static boolean isSupportedImageFile(String src) {
        if (TextUtils.isEmpty(src)) {
            return false;
        }

        // Accepts any code in the image band except GIF: "a.PNG" maps to FILE_TYPE_PNG and passes,
        // while "a.gif" is an image type but is rejected.
        if (MediaFileUtils.isImageType(MediaFileUtils.getFileType(src))
                && !MediaFileUtils.isGifFile(src)) {
            return true;
        }

        return false;
    }

    /**
     * save mask image
     *
     * @param input
     * @param savePath
     * @return
     */
    public static int saveBitmap(Bitmap input, String savePath) {
        // -1 marks a null bitmap or an empty path; otherwise the client's saveMask return code is
        // passed through unchanged.
        if (null == input || TextUtils.isEmpty(savePath)) {
            return -1;
        }
        SegConfig config = new SegConfig();
        config.singleChannel = true;
        config.segPrecision = 2;
        SegmentClient client = ModuleInitializer.createClient(config);
        int ret = client.saveMask(input, savePath, 100, 1);
        client.release();
        return ret;
    }

    /**
     * ai 模型资源释放
     *
     * @param modelPath 模型路径
     */
    public static void releaseModel(String modelPath) {
        ModuleInitializer.setModelPath(modelPath);
    }
}
