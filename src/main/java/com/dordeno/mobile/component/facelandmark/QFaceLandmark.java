/*
 * Declares the native entry points for face landmark and face expression processing. The library
 * implementing them must be loaded before any call, or the JVM throws UnsatisfiedLinkError.
 * Handles, frames, results and properties cross the boundary as long values, except for three
 * calls. faceExpressionInit takes a QDetectorDesc, setLogUploadFunc and faceLandmarkInit take an
 * AIBaseConfig, and faceLandmarkProcess takes an AIFrameInfo and returns a QFaceLandmarkInfo
 * object.
 */
package com.dordeno.mobile.component.facelandmark;

import com.dordeno.mobile.component.common.AIBaseConfig;
import com.dordeno.mobile.component.common.AIFrameInfo;

//引擎表情技法
public class QFaceLandmark {

    public static native int faceExpressionEnableTrait(long handler, int enable_trait);

    public static native int faceExpressionFreeResult(long handler, long expressionResult);

    public static native int faceExpressionGetProp(long handler, int type, long prop);

    public static native long faceExpressionInit(QDetectorDesc vcidBaseCfg);

    public static native int faceExpressionMakeResult(long handler, long videoFrame);

    public static native int faceExpressionProcess4C(long handler, long videoFrame, long expressionInfo);

    public static native void faceExpressionRelease(long handler);

    public static native int faceExpressionRotatePoint(long handler, long pointInfo, int rotation);

    public static native int faceExpressionRotateRect(long handler, long rectInfo, int rotation);

    public static native int faceExpressionSetProp(long handler, int type, long prop);

    public static native int faceExpressionSetWorkMode(long handler, int workMode);


    public static native String getVersion();

    public static native int setLogUploadFunc(long handler, AIBaseConfig baseCfg);

    public static native long faceLandmarkInit(AIBaseConfig cfg);

    /**
     * Unlike faceLandmarkProcess4C, this takes a Java frame object and returns a Java result
     * object. EngineFace calls only the 4C form.
     */
    public static native QFaceLandmarkInfo faceLandmarkProcess(long landmark, AIFrameInfo aiFrameInfo, int rotation, boolean reserved);

    public static native long faceLandmarkProcess4C(long handler, long videoFrame, int rotation, boolean reserved);

    public static native void faceLandmarkRelease(long handler);

}
