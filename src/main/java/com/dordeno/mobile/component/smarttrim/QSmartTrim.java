package com.dordeno.mobile.component.smarttrim;

import com.dordeno.mobile.component.common.AIFrameInfo;

/**
 * JNI bindings into the native smart-trim library. The parameter order and Java types of each
 * method form the native symbol signature, so renaming, reordering or retyping any parameter
 * breaks the link at call time.
 */
public class QSmartTrim {

    /**
     * 初始化算法引擎
     *
     * @param modelPath 模型的绝对路径
     * @return 引擎句柄
     */
    public native static long AutoCropInit(String modelPath);

    /**
     * 按宽长比裁切图片文件
     *
     * @param handle 调用AutoCropInit函数获得的引擎句柄
     * @param inputPath 输入图片路径
     * @param outputPath 输出图片路径
     * @param fWidthOverHeightRatio 宽长比
     */
    public native static int AutoCropWithAspectRatioFromPath(long handle, String inputPath, String outputPath, float fWidthOverHeightRatio, boolean bRecommendRatio,
                                                             boolean bReturnBGR, boolean bReturnRecommendRatio, int face_interval, boolean bReturnFloat,
                                                             float bDisableFace, int face_area_factor_thresd);

    /**
     * 按宽长比裁切
     *
     * @param handle 调用AutoCropInit函数获得的引擎句柄
     * @param pAIFrameInfo 输入frame info
     * @param fWidthOverHeightRatio 宽长比
     * @return 裁切后的 frame info
     */
    public native static AIFrameInfo AutoCropWithAspectRatioFromBuffer(long handle, AIFrameInfo pAIFrameInfo,float fWidthOverHeightRatio, int pRet, boolean bRecommendRatio,
                                                             boolean bReturnBGR, boolean bReturnRecommendRatio, int face_interval,
                                                             boolean bReturnFloat, float bDisableFace, int face_area_factor_thresd);

    /**
     * 按宽长比裁切
     *
     * @param handle 调用AutoCropInit函数获得的引擎句柄
     * @param pAIFrameInfo 输入frame info
     * @param pReturnAIFrameInfo 输出frame info
     * @param fWidthOverHeightRatio 宽长比
     */
    public native static int AutoCropWithAspectRatioFromBuffer4C(long handle, long pAIFrameInfo,long pReturnAIFrameInfo, float fWidthOverHeightRatio, int pRet, boolean bRecommendRatio,
                                                  boolean bReturnBGR, boolean bReturnRecommendRatio, int face_interval,
                                                  boolean bReturnFloat, float bDisableFace, int face_area_factor_thresd);

    /**
     * 按边长裁切
     *
     * @param handle 调用AutoCropInit函数获得的引擎句柄
     * @param pAIFrameInfo 输入frame info
     * @param nCropWidth 剪切宽度
     * @param nCropHeight 剪切高度
     * @return 裁切后的 frame info
     */
    public native static AIFrameInfo AutoCropWithSideLengthFromBuffer(long handle, AIFrameInfo pAIFrameInfo,
                                                                      int nCropWidth, int nCropHeight, int crop_mode,
                                                                      boolean bRecommendRatio, boolean bReturnBGR, boolean bReturnRecommendRatio,
                                                                      int face_interval, boolean bDisableFace, float face_area_factor_max, int face_area_factor_thresd);

    /**
     * 按边长裁切
     *
     * @param handle 调用AutoCropInit函数获得的引擎句柄
     * @param pAIFrameInfo 输入frame info
     * @param pReturnAIFrameInfo 输出frame info
     * @param nCropWidth 剪切宽度
     * @param nCropHeight 剪切高度
     */
    public native static int AutoCropWithSideLengthFromBuffer4C(long handle, long pAIFrameInfo, long pReturnAIFrameInfo,
                                                                int nCropWidth, int nCropHeight, int crop_mode,
                                                                boolean bRecommendRatio, boolean bReturnBGR, boolean bReturnRecommendRatio,
                                                                int face_interval, boolean bDisableFace, float face_area_factor_max, int face_area_factor_thresd);

    /**
     * 按边长裁切图片文件
     *
     * @param handle 调用AutoCropInit函数获得的引擎句柄
     * @param inputPath 输入图片路径
     * @param outputPath 输出图片路径
     * @param nCropWidth 剪切宽度
     * @param nCropHeight 剪切高度
     */
    public native static int AutoCropWithSideLengthFromPath(long handle, String inputPath, String outputPath,
                                                            int nCropWidth, int nCropHeight,
                                                            boolean bRecommendRatio, boolean bReturnBGR, boolean bReturnRecommendRatio,
                                                            int face_interval, boolean bDisableFace, float face_area_factor_max, int face_area_factor_thresd);



    /**
     * 获取推荐裁切框
     *
     * @param handle 调用AutoCropInit函数获得的引擎句柄
     * @param pAIFrameInfo 输入frame info
     * @param fWidthOverHeightRatio 宽长比
     * @param recRet 输出的裁切框
     */
    public native static int AutoCropGetRecommendBoxFromBuffer4C(long handle, long pAIFrameInfo,float fWidthOverHeightRatio, boolean bRecommendRatio,
                                                  boolean bReturnBGR, boolean bReturnRecommendRatio, int face_interval, boolean bReturnFloat,
                                                  float bDisableFace,
                                                  int face_area_factor_thresd, int[] recRet);


    /**
     * 获取推荐裁切框
     *
     * @param handle 调用AutoCropInit函数获得的引擎句柄
     * @param path 输入图片的Path
     * @param fWidthOverHeightRatio 宽长比
     * @param recRet 输出的裁切框
     */
    public native static int AutoCropGetRecommendBoxFromPath(long handle, String path,float fWidthOverHeightRatio, boolean bRecommendRatio,
                                                  boolean bReturnBGR, boolean bReturnRecommendRatio, int face_interval, boolean bReturnFloat,
                                                  float bDisableFace,
                                                  int face_area_factor_thresd, int[] recRet);


    /**
     * 获取推荐裁切框
     *
     * @param handle 调用AutoCropInit函数获得的引擎句柄
     * @param pAIFrameInfo 输入frame info
     * @param fWidthOverHeightRatio 宽长比
     * @param recRet 输出的裁切框
     */
    public native static int AutoCropGetRecommendBoxFromBuffer(long handle, AIFrameInfo pAIFrameInfo,float fWidthOverHeightRatio, boolean bRecommendRatio,
                                                  boolean bReturnBGR, boolean bReturnRecommendRatio, int face_interval,
                                                  boolean bReturnFloat, float bDisableFace, int face_area_factor_thresd, int[] recRet);

    /**
     * 释放句柄
     *
     * @param handle 引擎句柄
     */
    public native static void AutoCropRelease(long handle);


    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * 初始化算法引擎
     *
     * @param modelPath 模型的绝对路径
     * @return 引擎句柄
     */
    public native static long MultiCropInit(String modelPath,
                                                    boolean bEnableReturnLargestFace,
                                                    boolean bDetectOnePerson,
                                                    boolean bEnableEnhancedForSmallTargets);



    /**
     * 多目标裁切
     *
     * @param handle              引擎句柄
     * @param pAIFrameInfo         输入frame info
     * @return 检测到的目标
     */
    public native static AutoCropMulti MultiCropFromBuffer(long handle, AIFrameInfo pAIFrameInfo,
                                                       boolean bRecommendRatio,
                                                       boolean bReturnBGR, boolean bReturnRecommendRatio);


    /**
     * 多目标裁切
     *
     * @param handle                引擎句柄
     * @param pAIFrameInfo          输入frame info
     * @param pReturnAIFrameInfo    裁边后的图像
     */
    public native static int MultiCropFromBuffer4C(long handle, long pAIFrameInfo, long pReturnAIFrameInfo,
                                                         boolean bRecommendRatio,
                                                         boolean bReturnBGR, boolean bReturnRecommendRatio);

    /**
     * 多目标裁切
     *
     * @param handle 调用MultiCropInit函数获得的引擎句柄
     * @param inputPaht 输入图片的路径
     * @return 检测到的目标
     */
    public native static AutoCropMulti MultiCropFromPath(long handle, String inputPaht,
                                                 boolean bRecommendRatio,
                                                 boolean bReturnBGR, boolean bReturnRecommendRatio);






    /**
     * 释放句柄
     *
     * @param handle 引擎句柄
     */
    public native static void MultiCropRelease(long handle);


    /**
     * 单目标按边长裁切
     *
     * @param handle              引擎句柄
     * @param pAIFrameInfo         输入frame info
     * @param Objectboxes    当前图片的检测框；
     * @param nCropWidth 剪切宽度
     * @param nCropHeight 剪切高度
     * @return 裁切后的 frame info
     */
    public native static AIFrameInfo SingleTargetCropWithSideLengthFromBuffer(long handle, AIFrameInfo pAIFrameInfo, int[] Objectboxes,
                                                                           int nCropWidth, int nCropHeight, int crop_mode,
                                                                           boolean bRecommendRatio, boolean bReturnBGR, boolean bReturnRecommendRatio,
                                                                            int face_interval,boolean bDisableFace,float face_area_factor_max,int face_area_factor_thresd);


    /**
     * 单目标按边长裁切
     *
     * @param handle              引擎句柄
     * @param pAIFrameInfo         输入frame info
     * @param pReturnAIFrameInfo     输出frame info
     * @param Objectboxes    当前图片的检测框；
     * @param nCropWidth 剪切宽度
     * @param nCropHeight 剪切高度
     */
    public native static int SingleTargetCropWithSideLengthFromBuffer4C(long handle, long pAIFrameInfo,long pReturnAIFrameInfo, long Objectboxes,
                                                                     int nCropWidth, int nCropHeight, int crop_mode,
                                                                     boolean bRecommendRatio, boolean bReturnBGR, boolean bReturnRecommendRatio,
                                                                     int face_interval,boolean bDisableFace,float face_area_factor_max,int face_area_factor_thresd );


    /**
     * 单目标按边长裁切图片文件
     *
     * @param handle              引擎句柄
     * @param inputPath         输入图片路径
     * @param outputPath        输出图片路径
     * @param Objectboxes    当前图片的检测框；
     * @param nCropWidth 剪切宽度
     * @param nCropHeight 剪切高度
     */
    public native static int SingleTargetCropWithSideLengthFromPath(long handle, String inputPath,String outputPath,
                                                             int[] Objectboxes,
                                                             int nCropWidth, int nCropHeight, boolean bRecommendRatio,
                                                                    boolean bReturnBGR, boolean bReturnRecommendRatio,
                                                                    int face_interval,boolean bDisableFace,float face_area_factor_max,int face_area_factor_thresd );

}
