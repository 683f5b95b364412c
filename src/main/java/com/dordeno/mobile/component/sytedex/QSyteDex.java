/*
 * Native head-segmentation interface in two shapes: the object methods take and return Java frame,
 * point and result types, while the 4C methods take native addresses as long values and return an
 * int status, 0 on success per their docs. _QSyteDexInfo and _QMultiHeadInfo results are turned
 * into public types by their convert methods.
 */
package com.dordeno.mobile.component.sytedex;

import com.dordeno.mobile.component.common.AIDeployInfo;
import com.dordeno.mobile.component.common.AIFrameInfo;
import com.dordeno.mobile.component.common.AIPoint;
import com.dordeno.mobile.component.segment.QSegCfg;

/**
 * 人脸分割 Native 接口
 */
public class QSyteDex {

    public native static long XYAICreateHandler(QSegCfg config, String modelPath);

    public native static AIDeployInfo GetOptBackendForSyteDex();

    public native static AIFrameInfo XYAIGetHeadMaskFromBuffer(long phandle, AIFrameInfo frameInfo, AIPoint point);

    public native static _QSyteDexInfo XYAIGetImageMaskFromBuffer(long phandle, AIFrameInfo frameInfo, AIPoint point);

    /**
     * The result feeds _QMultiHeadInfo.convert2MultiHeadInfo; EngineSyteDex fills the size
     * argument of the 4C variant with its maskChannel.
     */
    public native static _QMultiHeadInfo MultiGetImageMaskFromBuffer(long phandle, AIFrameInfo frameInfo, AIPoint point, int size);

    public native static void XYAIReleaseHandler(long phandle);


    public native static int MultiGetImageMaskFromBuffer4C(long mHandle, long mIn, long pPoint, long mOut, int size);

    /**
     * native api
     * 获得 head mask
     * @return int ,0成功
     */
    public native static int XYAIGetHeadMaskFromBuffer4C(long phandle, long pIn, long pPoint, long pOut);

    /**
     * native api
     * 获得 image mask
     * @return int ,0成功
     */
    public native static int XYAIGetImageMaskFromBuffer4C(long phandle, long pIn, long pPoint, long pOut, long qAISegBounding);
}
