/*
 * Wraps one native crop engine handle behind Bitmap-based and file-based crop calls. The
 * constructor obtains the handle from the shared PelteRexEngine singleton, and every method passes
 * that same handle back to the singleton along with its arguments, so the handle stays in use
 * until autoCropRelease. Bitmap methods convert the input to an AIFrameInfo, let the engine crop
 * it, and convert the returned frame back to a Bitmap. Path methods leave file reading and writing
 * to the engine and return its int result, and the recommend-box methods hand the caller's array
 * to the engine for the box.
 */
package com.dordeno.mobile.component.smarttrim;

import android.graphics.Bitmap;

import pelterex.api.PelteRexEngine;

import com.dordeno.mobile.component.common.AIFrameInfo;

public class PelteRex {

    /**
     * Engine handle owned by this instance, set once in the constructor and passed to every call,
     * including the release.
     */
    private long handle;
    public PelteRex(){
        handle = PelteRexEngine.getInstance().initEngine();
    }


    /**
     * 返回裁边后的bitmap
     * @param InBitmap
     * @return
     */
    public Bitmap autoCropWithAspectRatioFromBuffer(Bitmap InBitmap,
                                                    float output_scale_ratio ,
                                                    boolean use_slenderness,
                                                    boolean useNegativeSample,
                                                    boolean usePostProcess,
                                                    int restrict_factor,
                                                    boolean return_boxes_for_vis,
                                                    float useSmallObject,
                                                    int useMultiLayerPrior) {
        // The Bitmap is first converted to the engine's frame format; every bitmap2FrameInfo call
        // in this class passes false as the second argument.
        AIFrameInfo pInAIFrameInfo = AIFrameInfo.bitmap2FrameInfo(InBitmap, false);

        // output_scale_ratio is forwarded right after the frame and is followed by a fixed 2 that
        // callers cannot set; the remaining flags pass through in their declared order.
        AIFrameInfo returnAIFrameInfo = PelteRexEngine.getInstance().autoCropWithAspectRatioFromBuffer(handle, pInAIFrameInfo, output_scale_ratio, 2, use_slenderness, useNegativeSample,
                usePostProcess, restrict_factor, return_boxes_for_vis,
                useSmallObject, useMultiLayerPrior);

        // No engine result code is checked here, so a failed crop shows only through what
        // frameInfo2Bitmap returns for the engine's frame.
        return AIFrameInfo.frameInfo2Bitmap(returnAIFrameInfo);
    }

    /**
     * Unlike the Bitmap crop above, no fixed 2 is inserted, so fWidthOverHeightRatio is followed
     * directly by the flags. recRect should be an array the caller reads after the call, because
     * it is handed to the engine as the output for the box.
     */
    public int autoCropGetRecommendBoxFromBuffer(Bitmap InBitmap,
                                                 float fWidthOverHeightRatio,
                                                 boolean use_slenderness,
                                                 boolean useNegativeSample,
                                                 boolean usePostProcess,
                                                 int restrict_factor,
                                                 boolean return_boxes_for_vis,
                                                 float useSmallObject,
                                                 int useMultiLayerPrior,
                                                 int[] recRect) {

        AIFrameInfo pInAIFrameInfo = AIFrameInfo.bitmap2FrameInfo(InBitmap, false);

        // The engine's int result is returned as is, and callers should check it before using the
        // contents of recRect.
        return PelteRexEngine.getInstance().getRecommendBoxFromBuffer(handle, pInAIFrameInfo, fWidthOverHeightRatio, use_slenderness,  useNegativeSample, usePostProcess,
                restrict_factor, return_boxes_for_vis,  useSmallObject, useMultiLayerPrior, recRect);

    }


    /**
     * Frees the handle taken in the constructor. The field keeps its old value afterwards, so any
     * later call on this instance would pass the released handle to the engine.
     */
    public void autoCropRelease(){
        PelteRexEngine.getInstance().releaseEngine(handle);
    }

    /**
     * File-to-file crop in which the engine reads inputPath and writes to outputPath; no Bitmap
     * conversion takes place, and no fixed 2 is passed.
     */
    public int autoCropWithAspectRatioFromPath(String inputPath, String outputPath,
                                               float fWidthOverHeightRatio, boolean use_slenderness,
                                               boolean useNegativeSample,
                                               boolean usePostProcess,
                                               int restrict_factor,
                                               boolean return_boxes_for_vis,
                                               float useSmallObject,
                                               int useMultiLayerPrior){

        return PelteRexEngine.getInstance().autoCropWithAspectRatioFromPath(handle, inputPath,  outputPath, fWidthOverHeightRatio,  use_slenderness,  useNegativeSample, usePostProcess,
                restrict_factor, return_boxes_for_vis,  useSmallObject, useMultiLayerPrior);
    }

    /**
     * Path counterpart of autoCropGetRecommendBoxFromBuffer with the same flag order, except that
     * the engine reads the image from inputPath.
     */
    public int  autoCropGetRecommendBoxFromPath(String inputPath, float fWidthOverHeightRatio,
                                                boolean use_slenderness,
                                                boolean useNegativeSample,
                                                boolean usePostProcess,
                                                int restrict_factor,
                                                boolean return_boxes_for_vis,
                                                float useSmallObject,
                                                int useMultiLayerPrior,
                                                int recRect[])
    {

        return PelteRexEngine.getInstance().getRecommendBoxFromPath(handle, inputPath, fWidthOverHeightRatio, use_slenderness,  useNegativeSample, usePostProcess,
                restrict_factor, return_boxes_for_vis,  useSmallObject, useMultiLayerPrior, recRect);

    }


    /**
     * Crops to an explicit crop_width by crop_height instead of a ratio. The fixed 2 comes after
     * crop_height here, in the same place it follows the ratio in the aspect-ratio Bitmap method.
     */
    public Bitmap autoCropWithSideLengthFromBuffer(Bitmap InBitmap,
                                                   int crop_width, int crop_height,
                                                   boolean use_slenderness_enable, boolean useLBA, boolean usePostProcess,
                                                   int restrict_factor,
                                                   boolean return_boxes_for_vis,
                                                   float useSmallObject,
                                                   int useMultiLayerPrior){

        AIFrameInfo pInAIFrameInfo = AIFrameInfo.bitmap2FrameInfo(InBitmap, false);

        AIFrameInfo returnAIFrameInfo = PelteRexEngine.getInstance().autoCropWithSideLengthFromBuffer(handle, pInAIFrameInfo, crop_width, crop_height, 2, use_slenderness_enable, useLBA,
                usePostProcess, restrict_factor, return_boxes_for_vis,
                useSmallObject, useMultiLayerPrior);

        return AIFrameInfo.frameInfo2Bitmap(returnAIFrameInfo);
    }


    /**
     * Path form of the side-length crop; unlike the Bitmap form it passes no fixed 2, so the flags
     * follow crop_height directly.
     */
    public int autoCropWithSideLengthFromPath(String inputPath, String outputPath,
                                              int crop_width, int crop_height,
                                              boolean use_slenderness_enable, boolean useLBA, boolean usePostProcess,
                                              int restrict_factor,
                                              boolean return_boxes_for_vis,
                                              float useSmallObject,
                                              int useMultiLayerPrior){

        return PelteRexEngine.getInstance().autoCropWithSideLengthFromPath(handle, inputPath, outputPath, crop_width, crop_height,
                use_slenderness_enable, useLBA, usePostProcess, restrict_factor, return_boxes_for_vis,
                useSmallObject, useMultiLayerPrior);
    }


    /**
     * Like autoCropWithSideLengthFromBuffer, but recRect is forwarded right after the frame; in
     * the QSmartTrim counterparts that position is named Objectboxes.
     */
    public Bitmap SingleTargetCropWithSideLengthFromBuffer(Bitmap InBitmap,
                                                          int recRect[],
                                                          int crop_width, int crop_height,
                                                          boolean use_slenderness_enable, boolean useLBA, boolean usePostProcess,
                                                          int restrict_factor,
                                                          boolean return_boxes_for_vis,
                                                          float useSmallObject,
                                                          int useMultiLayerPrior){

        AIFrameInfo pInAIFrameInfo = AIFrameInfo.bitmap2FrameInfo(InBitmap, false);

        // The fixed 2 again follows crop_height, which here comes after recRect.
        AIFrameInfo returnAIFrameInfo = PelteRexEngine.getInstance().singleTargetCropWithSideLengthFromBuffer(handle, pInAIFrameInfo, recRect, crop_width, crop_height, 2, use_slenderness_enable, useLBA,
                usePostProcess,   restrict_factor, return_boxes_for_vis,
                useSmallObject, useMultiLayerPrior);

        return AIFrameInfo.frameInfo2Bitmap(returnAIFrameInfo);
    }




    /**
     * File form of the single-target crop, in which recRect, the size and the flags go to the
     * engine with no fixed 2.
     */
    public int SingleTargetCropWithSideLengthFromPath(String inputPath, String outputPath,
                                                      int recRect[],
                                                      int crop_width, int crop_height,
                                                      boolean use_slenderness_enable, boolean useLBA, boolean usePostProcess,
                                                      int restrict_factor,
                                                      boolean return_boxes_for_vis,
                                                      float useSmallObject,
                                                      int useMultiLayerPrior){

        return PelteRexEngine.getInstance().singleTargetCropWithSideLengthFromPath(handle, inputPath, outputPath, recRect, crop_width, crop_height,
                use_slenderness_enable, useLBA, usePostProcess, restrict_factor, return_boxes_for_vis,
                useSmallObject, useMultiLayerPrior);
    }


}
