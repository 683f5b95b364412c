package com.dordeno.mobile.component.sytedex;

import ai.sytedex.HeadSegEngine;

import com.dordeno.mobile.component.segment.AISegCfg;

/**
 * Static facade over the native head-segmentation calls; every method forwards to QSyteDex except
 * handler creation.
 */
public class EngineSyteDex {

    public static int getVersion(){
        return 1;
    }
    /**
     * 创建人脸分割句柄
     */
    public static long XYAICreateSyteDexHandler(AISegCfg config) {
        // Creation goes through HeadSegEngine rather than straight to the native side.
        return HeadSegEngine.createHandle(config);
    }

    public static int MultiGetImageMaskFromBuffer4C(long mHandle, long mIn, long pPoint, long mOut,
                                                    int maskChannel) {
        // maskChannel is passed into the native parameter that QSyteDex names size.
        return QSyteDex.MultiGetImageMaskFromBuffer4C(mHandle, mIn, pPoint, mOut, maskChannel);
    }

    /**
     * native api
     * 获得 head mask
     * @return int ,0成功
     */
    public static int XYAIGetHeadMaskFromBuffer4C(long phandle,
                                                  long pIn,
                                                  long pPoint,
                                                  long pOut) {
        // All long arguments are native addresses; a return of 0 means success.
        return QSyteDex.XYAIGetHeadMaskFromBuffer4C(phandle, pIn, pPoint, pOut);
    }

    /**
     * native api
     * 获得 image mask
     * @return int ,0成功
     */
    public static int XYAIGetImageMaskFromBuffer4C(long phandle, long pIn, long pPoint, long pOut, long qAISegBounding) {
        return QSyteDex.XYAIGetImageMaskFromBuffer4C(phandle, pIn, pPoint, pOut, qAISegBounding);
    }

    /**
     * 释放人脸分割句柄
     */
    public static void XYAIReleaseSyteDexHandler(long phandle) {
        // The handle must not be used after this call; it is released natively.
        QSyteDex.XYAIReleaseHandler(phandle);
    }
}
