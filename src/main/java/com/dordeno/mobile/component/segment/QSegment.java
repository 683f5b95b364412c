package com.dordeno.mobile.component.segment;

import com.dordeno.mobile.component.common.AIBoundaryPoints;
import com.dordeno.mobile.component.common.AIDeployInfo;
import com.dordeno.mobile.component.common.AIFrameInfo;

/**
 * Native segmentation API; the 4C methods write into caller-owned native addresses and return
 * status codes.
 */
public class QSegment {
    /**
     * seg version
     */
    public static native String XYAIGetSegVersion();
    /**
     * create singleton
     */
    public static native long XYAICreateHandler(QSegCfg config);
    /**
     * 参数设置
     */
    public static native void XYAISegSet(long phandle, int type, int value);
    /**
     * native api
     * 获得 mask
     */
    public static native int XYAIGetImageMaskFromPath4C(long phandle, String src, int maskChannel, long mOut);

    /**
     * 获得 mask
     * @return int, 0为成功，其他为失败
     * @brief 对 VideoFrame 获得 mask
     * @param phandle   分割句柄
     * @param bitmap    输入 RGBA32 或者 NV12 图片
     * @param maskChannel  获得Mask的通道
     * @param mOut  输出
     * @note bitmap 格式为 RGBA32 或者 NV12
     */
    public static native int XYAIGetVideoFrameMaskFromBuffer4C(long phandle, long bitmap, int maskChannel, int mode, boolean isFrameBufferV2, long mOut);

    /**
     * 对 VideoFrame 获得 mask 并返回 mask 信息
     */
    public static native AIFrameInfo XYAIGetVideoFrameMaskFromBuffer(long phandle, AIFrameInfo src, int maskChannel, int mode, boolean isFrameBufferV2);

    /**
     * 获得 mask
     * @return int, 0为成功，其他为失败
     * @brief 对图片获得 mask
     * @param  phandle  句柄
     * @param  bitmap   输入 RGBA32 或者 NV12 图片
     * @param  maskChannel 获得Mask的通道 支持 9（alpha8）和 2（rgba8888）
     * @param  mOut 获得Mask存放Buffer地址
     * @note   bitmap 格式为 RGBA32 或者 NV12
     */
    public static native int XYAIGetImageMaskFromBuffer4C(long phandle, long bitmap, int maskChannel, long mOut);

    /**
     * 获得 Mask 的边界点
     * @return int 0为成功，-1 为失败
     * @param labelPointer  上一步连通域标记后的标签指针。0 为背景，1，2，3 代表前景
     * @param width         上述指针指向的宽度
     * @param height 高度
     */
    public static native int XYAIGetMaskBoundaryPoints4C(long phandle, int width, int height, long labelPointer, long pointCount);

    /**
     * Returns Java objects, so there is no native buffer to release.
     */
    public static native AIBoundaryPoints XYAIGetMaxMaskBoundaryPoints(AIFrameInfo frameInfo);
    /**
     * @return int 0为成功，-1 为失败
     * @brief
     *  提供外部分配的句柄，获得物体轮廓
     */
    public static native int XYAIGetMaxMaskBoundaryPoints4C(long phandle, long qAIBounding);
    /**
     * @return 边界点集合
     * @brief 获得内部分配的点,可以进一步获得内部点相关的信息
     */
    public static native QAISegBoundaryPoints XYAIGetMaskBoundaryPoints(int[] labelPointer, int width, int height,QSegLabelContainer container);
    /**
     * @brief 释放集合
     */
    public static native void XYAIReleasePointsContainer4C(long boundingHandle);
    /**
     * @brief 释放边界点
     */
    public static native void XYAIReleaseBoundaryPoints4C(long boundingHandle);
    /**
     * 二值化连通域标签
     * @return int label个数
     * @param mask 输入二值化的mask
     * @brief 输入二值化的mask，得到连通域标签
     */
    public static native int XYAIConnectComponentLabel4C(long mask, long label, int channel, long width);
    /**
     * @return Label 包括 label 数据和 Label 个数，width
     * @param mask 输入二值化的mask
     * @brief 输入二值化的mask，得到连通域标签
     */
    public static native QSegLabelContainer XYAIConnectComponentLabel(AIFrameInfo mask, int[] label, int width);
    /**
     * @brief 释放标签
     */
    public static native void XYAIReleaseLabelContainer4C(long label);
    /**
     * @return 处理后的 mask
     * @param label 连通域标签
     * @brief 只保留最大的连通域，修改label，修改mask
     */
    public static native AIFrameInfo XYAIOnlyReserveMaxMask(AIFrameInfo mask, int[] label, QSegLabelContainer name);
    /**
     * native api
     * 保存 mask
     */
    public static native int XYAISaveMask4C(long phandle, String pname, int w, int h);
    public static native int XYAISaveMask(AIFrameInfo src, String pname, int w, int h);
    /**
     * 获得 mask 并返回 mask 信息
     */
    public static native AIFrameInfo XYAIGetImageMaskFromPath(long phandle,String src, int maskCh);
    public static native AIFrameInfo XYAIGetImageMaskFromBuffer(long phandle, AIFrameInfo src, int maskCh);
    /**
     * 释放句柄
     */
    public static native void XYAIReleaseHandler(long phandle);

    /**
     * 获得芯片模型推荐信息
     */
    public static native  AIDeployInfo XYAIGetOptBackendForSeg();

}
