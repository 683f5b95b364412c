package com.dordeno.mobile.component.smarttrim;

import pelterex.api.PelteRexEngine;

/**
 * Static pass-through layer over the QSmartTrim natives. Every method forwards its arguments in
 * the same order, so a change to a native signature must be mirrored here argument for argument.
 */
public class EngineCrop {
    /**
     * 获取引擎版本信息
     *
     * @return 引擎版本信息
     */
    public static int getVersion() {
        // The value is fixed in Java and is not read from the native engine, so it does not change
        // when the native library changes.
        return 1;
    }

    /**
     * 初始化算法引擎, 使用完之后需要release
     *
     * @return 引擎句柄
     */
    public static long AutoCropInit() {
        // The model path comes from PelteRexEngine.modelPath. The returned handle must later be passed to
        // AutoCropRelease, not to MultiCropRelease, because the two init functions produce
        // separate handle kinds.
        return QSmartTrim.AutoCropInit(PelteRexEngine.getInstance().modelPath);
    }

    /**
     * 按宽长比裁切图片文件
     *
     * @param nHandle              引擎句柄
     * @param inputPath            输入图片路径
     * @param outputPath           输出图片路径
     * @param fWidthOverHeightRatio 宽长比
     * @return 引擎返回码
     */
    public static int AutoCropWithAspectRatioFromPath(long nHandle, String inputPath, String outputPath, float fWidthOverHeightRatio, boolean bRecommendRatio,
                                                      boolean bReturnBGR, boolean bReturnRecommendRatio, int face_interval,
                                                      boolean bReturnFloat, float bDisableFace, int face_area_factor_thresd){
        // bDisableFace is a float here while the side-length variants take a boolean with the same
        // name. The types must keep matching the native declaration, or the JNI lookup fails at
        // call time.
        return QSmartTrim.AutoCropWithAspectRatioFromPath(nHandle, inputPath, outputPath, fWidthOverHeightRatio, bRecommendRatio, bReturnBGR, bReturnRecommendRatio, face_interval, bReturnFloat,
                bDisableFace, face_area_factor_thresd);
    }



    /**
     * 获取推荐裁切框
     *
     * @param handle              引擎句柄
     * @param pAIFrameInfo         输入frame info
     * @param recRet  输出的裁切框
     * @return 引擎返回码
     */
    public static int AutoCropGetRecommendBoxFromBuffer4C(long handle, long pAIFrameInfo, float fWidthOverHeightRatio, boolean bRecommendRatio,
                                                          boolean bReturnBGR, boolean bReturnRecommendRatio, int face_interval,
                                                          boolean bReturnFloat, float bDisableFace, int face_area_factor_thresd, int[] recRet) {
        // pAIFrameInfo is a raw native address, not a Java object. recRet is filled in by the
        // native side, so the caller must allocate it with enough room before calling.
        return QSmartTrim.AutoCropGetRecommendBoxFromBuffer4C(handle, pAIFrameInfo, fWidthOverHeightRatio, bRecommendRatio, bReturnBGR, bReturnRecommendRatio, face_interval, bReturnFloat,
                bDisableFace, face_area_factor_thresd, recRet);
    }

    /**
     * 获取业务结果边框信息 API 接口
     *
     * @param nHandle              引擎句柄
     * @param inputPath         输入图片路径
     * @param fWidthOverHeightRatio 宽长比
     * @param recRet  输出的裁切框
     * @return 引擎返回码
     */
    public static int AutoCropGetRecommendBoxFromPath(long nHandle, String inputPath, float fWidthOverHeightRatio, boolean bRecommendRatio,
                                                      boolean bReturnBGR, boolean bReturnRecommendRatio, int face_interval, boolean bReturnFloat,
                                                      float bDisableFace, int face_area_factor_thresd, int[] recRet){
        // recRet is an output array filled by the native code. The int result is the engine return
        // code, not the box.
        return QSmartTrim.AutoCropGetRecommendBoxFromPath(nHandle, inputPath, fWidthOverHeightRatio, bRecommendRatio, bReturnBGR, bReturnRecommendRatio,
                face_interval, bReturnFloat, bDisableFace, face_area_factor_thresd, recRet);
    }


    /**
     * 按宽长比裁切
     *
     * @param nHandle              引擎句柄
     * @param pAIFrameInfo         输入frame info
     * @param pReturnAIFrameInfo   输出frame info
     * @param fWidthOverHeightRatio 宽长比
     * @return 引擎返回码
     */
    public static long AutoCropWithAspectRatioFromBuffer4C(long nHandle, long pAIFrameInfo,long pReturnAIFrameInfo, float fWidthOverHeightRatio, int pRet, boolean bRecommendRatio,
                                                                boolean bReturnBGR, boolean bReturnRecommendRatio, int face_interval,
                                                                boolean bReturnFloat, float bDisableFace, int face_area_factor_thresd){
        // The native method returns int, and it is widened to long here, so callers receive the
        // same value as a long. pRet is passed in by value, so the native side cannot report
        // anything back through it.
        return QSmartTrim.AutoCropWithAspectRatioFromBuffer4C(nHandle, pAIFrameInfo, pReturnAIFrameInfo, fWidthOverHeightRatio, pRet, bRecommendRatio, bReturnBGR,bReturnRecommendRatio, face_interval, bReturnFloat,
                bDisableFace, face_area_factor_thresd);
    }


    /**
     * 按边长裁切
     *
     * @param nHandle              引擎句柄
     * @param pAIFrameInfo         输入frame info
     * @param pReturnAIFrameInfo   输出frame info
     * @param nCropWidth 剪切宽度
     * @param nCropHeight 剪切高度
     * @return 引擎返回码
     */
    public static long AutoCropWithSideLengthFromBuffer4C(long nHandle, long pAIFrameInfo, long pReturnAIFrameInfo,
                                                          int nCropWidth, int nCropHeight, int crop_mode,
                                                          boolean bRecommendRatio, boolean bReturnBGR, boolean bReturnRecommendRatio,
                                                          int face_interval, boolean bDisableFace, float face_area_factor_max, int face_area_factor_thresd){
        // Unlike the aspect-ratio variants, this one takes crop_mode and face_area_factor_max and
        // uses a boolean bDisableFace. It has no bReturnFloat argument.
        return QSmartTrim.AutoCropWithSideLengthFromBuffer4C(nHandle, pAIFrameInfo, pReturnAIFrameInfo, nCropWidth, nCropHeight, crop_mode,
                bRecommendRatio, bReturnBGR, bReturnRecommendRatio, face_interval, bDisableFace, face_area_factor_max, face_area_factor_thresd);
    }


    /**
     * 按边长裁切图片文件
     *
     * @param nHandle              引擎句柄
     * @param inputPath            输入图片路径
     * @param outputPath           输出图片路径
     * @param nCropWidth 剪切宽度
     * @param nCropHeight 剪切高度
     * @return 引擎返回码
     */
    public static int AutoCropWithSideLengthFromPath(long nHandle, String inputPath, String outputPath,
                                                     int nCropWidth, int nCropHeight,
                                                     boolean bRecommendRatio, boolean bReturnBGR, boolean bReturnRecommendRatio,
                                                     int face_interval, boolean bDisableFace, float face_area_factor_max, int face_area_factor_thresd){
        // The file variant has no crop_mode argument, so the native engine picks the mode by
        // itself for path input.
        return QSmartTrim.AutoCropWithSideLengthFromPath(nHandle, inputPath, outputPath, nCropWidth, nCropHeight,
                bRecommendRatio, bReturnBGR, bReturnRecommendRatio, face_interval, bDisableFace, face_area_factor_max, face_area_factor_thresd);
    }



    /**
     * 多目标裁切
     *
     * @param nHandle              引擎句柄
     * @param pAIFrameInfo         输入frame info
     * @param pReturnAIFrameInfo   输出frame info
     * @return 引擎返回码
     */
    public static int MultiCropFromBuffer4C(long nHandle, long pAIFrameInfo,long pReturnAIFrameInfo, boolean bRecommendRatio,
                                            boolean bReturnBGR, boolean bReturnRecommendRatio){
        // Expects a handle from MultiCropInit, not from AutoCropInit, since the multi-target
        // natives are a separate engine.
        return QSmartTrim.MultiCropFromBuffer4C(nHandle, pAIFrameInfo, pReturnAIFrameInfo, bRecommendRatio, bReturnBGR,bReturnRecommendRatio);
    }


    /**
     * 单目标按边长裁切
     *
     * @param nHandle              引擎句柄
     * @param pAIFrameInfo         输入frame info
     * @param pReturnAIFrameInfo   输出frame info
     * @param Objectboxes    当前图片的检测框
     * @param nCropWidth 剪切宽度
     * @param nCropHeight 剪切高度
     * @return 引擎返回码
     */
    public static int SingleTargetCropWithSideLengthFromBuffer4C(long nHandle, long pAIFrameInfo, long pReturnAIFrameInfo,
                                                                 long Objectboxes,int nCropWidth, int nCropHeight, int crop_mode,
                                                                 boolean bRecommendRatio, boolean bReturnBGR, boolean bReturnRecommendRatio,
                                                                 int face_interval, boolean bDisableFace, float face_area_factor_max, int face_area_factor_thresd){
        // Objectboxes is a native address here, while the Bitmap and path variants in QSmartTrim
        // take an int[] instead.
        return QSmartTrim.SingleTargetCropWithSideLengthFromBuffer4C(nHandle, pAIFrameInfo,pReturnAIFrameInfo, Objectboxes,nCropWidth, nCropHeight, crop_mode,
                bRecommendRatio, bReturnBGR,bReturnRecommendRatio,face_interval, bDisableFace, face_area_factor_max, face_area_factor_thresd);
    }


    /**
     * 释放句柄
     *
     * @param handle 引擎句柄
     */
    public static void AutoCropRelease(long handle) {
        // Call once per handle from AutoCropInit. The handle must not be used after this call.
        QSmartTrim.AutoCropRelease(handle);
    }

    /**
     * 初始化算法引擎, 使用完之后需要release
     *
     * @return 引擎句柄
     */
    public static long MultiCropInit(boolean bEnableReturnLargestFace, boolean bEnableDetectOnePerson,
                                             boolean bEnableEnhancedForSmallTargets) {
        // This uses the same model path as AutoCropInit, but it creates a multi-target handle that
        // must be freed with MultiCropRelease.
        return QSmartTrim.MultiCropInit(PelteRexEngine.getInstance().modelPath, bEnableReturnLargestFace, bEnableDetectOnePerson,bEnableEnhancedForSmallTargets);
    }


    /**
     * 释放句柄
     *
     * @param handle 引擎句柄
     */
    public static void MultiCropRelease(long handle) {
        // Pairs only with MultiCropInit handles.
        QSmartTrim.MultiCropRelease(handle);
    }

}
