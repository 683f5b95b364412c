package com.dordeno.mobile.component.segment.base;

/**
 * Custom labelling and contour calls, each backed by a native handle from CustomAICreateHandler.
 */
public class QSegmentBase {

    /**
     * @return jni 句柄
     * @brief 提供自定义连通域标签能力。
     */
    public static native long CustomAICreateHandler();

    /**
     * 释放
     */
    public static native void CustomAIReleaseHandler(long boundingHandle);

    /**
     * 二值化连通域标签
     *
     * @return label
     * @brief 输入二值化的mask，得到连通域标签
     */
    public static native int CustomAIConnectComponentLabel4C(long phandle, long mask, int channel, long outLabel);

    /**
     * 释放标签
     *
     * @param inLabel  连通域标签
     */
    public static native void CustomAIReleaseLabelContainer4C(long inLabel);

    /**
     * 获得 Mask 的边界点
     *
     * @return int 0为成功，-1 为失败
     * @param labelHandle 上一步连通域标记后的标签指针。0 为背景，1，2，3 代表前景
     */
    public static native int CustomAIGetMaskBoundaryPoints4C(long phandle, int width, int height, long labelHandle, long pbounding);

    /**
     * @brief 释放所有点集的内存
     */
    public static native void CustomAIReleasePointsContainer4C(long boundingHandle);

    /**
     * 提供外部分配的句柄，获得物体轮廓
     *
     * @return int 0为成功，-1 为失败
     */
    public static native int CustomAIGetMaxMaskBoundaryPoints4C(long labelHandle, long qAIBounding);

    /**
     * @brief 释放所有点集的内存
     */
    public static native void CustomAIReleaseBoundaryPoints4C(long boundingHandle);


    /**
     * jni 句柄转 Frame
     *
     * @param jniFrame jni 句柄
     */
    public static native SegFrameInfo FrameInfo2J(long jniFrame);

    /**
     * jni 句柄转 Frame
     *
     * @param jniFrame jni 句柄
     */
    public static native SegFrameInfo FrameInfoYV2J(long jniFrame);

    /**
     * Frame 转 jni buffer 句柄
     *
     * @param frameInfo 普通Frame
     */
    public static native int FrameInfo2C(long frameInfo, long outJni, byte[] data, int format);
}
