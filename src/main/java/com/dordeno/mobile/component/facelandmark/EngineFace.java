/*
 * Wraps the native face landmark and face expression engines in static calls. Each init call fills
 * a config object from the FaceEngineContext singleton, which supplies the model path and, for
 * expressions, a share context. It then copies in the caller's fields and returns the native
 * result as a long. The remaining calls take that long as handler, pass it unchanged with the
 * other long arguments to QFaceLandmark, and return the native result as is.
 */
package com.dordeno.mobile.component.facelandmark;

import app.sdk.core.base.face.FaceEngineContext;

import com.dordeno.mobile.component.common.AIBaseConfig;

//引擎表情技法
public class EngineFace {
    /**
     * A null faceCfg leaves userData and funcPtr at their field defaults, while modelPath is still
     * taken from FaceEngineContext.
     */
    public static long faceLandmarkInit(AIFaceCfg faceCfg) {
        AIBaseConfig baseCfg = new AIBaseConfig();
        baseCfg.modelPath = FaceEngineContext.getInstance().modelPath;
        if (faceCfg != null) {
            baseCfg.userData = faceCfg.userData;
            baseCfg.funcPtr = faceCfg.funcPtr;
        }

        return QFaceLandmark.faceLandmarkInit(baseCfg);
    }

    /**
     * isMirror is forwarded as the fourth argument, which the native declaration names reserved.
     */
    public static long faceLandmarkProcess(long handler, long frame, int rotation, boolean isMirror) {
        return QFaceLandmark.faceLandmarkProcess4C(handler, frame, rotation, isMirror);
    }

    public static void faceLandmarkRelease(long handler) {
        QFaceLandmark.faceLandmarkRelease(handler);
    }

    public static String getEngineFaceVersion() {
        return QFaceLandmark.getVersion();
    }

    /**
     * Builds the same config as faceLandmarkInit, so the model path and log callback fields match
     * the ones used at init.
     */
    public static int setLogUploadFunc(long handler, AIFaceCfg faceCfg) {
        AIBaseConfig baseCfg = new AIBaseConfig();
        baseCfg.modelPath = FaceEngineContext.getInstance().modelPath;
        if (faceCfg != null) {
            baseCfg.userData = faceCfg.userData;
            baseCfg.funcPtr = faceCfg.funcPtr;
        }

        return QFaceLandmark.setLogUploadFunc(handler, baseCfg);
    }

    /**
     * With a null expressionCfg, only the model path and share context are set, and every other
     * descriptor field keeps its default.
     */
    public static long faceExpressionInit(AIExpressionConfig expressionCfg) {
        QDetectorDesc desc = new QDetectorDesc();

        desc.absModelPath = FaceEngineContext.getInstance().modelPath;
        desc.shareContext = FaceEngineContext.getInstance().shareContext;
        if (expressionCfg != null) {
            desc.detectorType = expressionCfg.detectorType;
            desc.detectorProp = expressionCfg.detectorProp;
            desc.detectorMode = expressionCfg.detectorMode;
            desc.detectTraits = expressionCfg.detectTraits;
            desc.storageCount = expressionCfg.storageCount;
            desc.lbfModelSize = expressionCfg.lbfModelSize;
            desc.lbfModelData = expressionCfg.lbfModelData;
            desc.absShapePath = expressionCfg.absShapePath;
            desc.pLogUser = expressionCfg.pLogUser;
            desc.fnLogger = expressionCfg.fnLogger;
        }

        return QFaceLandmark.faceExpressionInit(desc);
    }

    public static void faceExpressionRelease(long handler) {
        QFaceLandmark.faceExpressionRelease(handler);
    }

    /**
     * Returns the fixed value 1 and does not ask the engine, unlike getEngineFaceVersion.
     */
    public static int getVersion() {
        return 1;
    }

    public static int faceExpressionProcess4C(long handler, long videoFrame, long expressionInfo) {
        return QFaceLandmark.faceExpressionProcess4C(handler, videoFrame, expressionInfo);
    }

    /**
     * expressionResult is passed as the native second argument, which the declaration names
     * videoFrame.
     */
    public static int faceExpressionMakeResult(long handler, long expressionResult) {
        return QFaceLandmark.faceExpressionMakeResult(handler, expressionResult);
    }

    public static int faceExpressionRotatePoint(long handler, long pointInfo, int rotation) {
        return QFaceLandmark.faceExpressionRotatePoint(handler, pointInfo, rotation);
    }

    public static int faceExpressionRotateRect(long handler, long rectInfo, int rotation) {
        return QFaceLandmark.faceExpressionRotateRect(handler, rectInfo, rotation);
    }

    public static int faceExpressionFreeResult(long handler, long expressionResult) {
        return QFaceLandmark.faceExpressionFreeResult(handler, expressionResult);
    }

    public static int faceExpressionEnableTrait(long handler, int trait) {
        return QFaceLandmark.faceExpressionEnableTrait(handler, trait);
    }

    public static int faceExpressionSetWorkMode(long handler, int workMode) {
        return QFaceLandmark.faceExpressionSetWorkMode(handler, workMode);
    }

    public static int faceExpressionSetProp(long handler, int type, long prop) {
        return QFaceLandmark.faceExpressionSetProp(handler, type, prop);
    }

    public static int faceExpressionGetProp(long handler, int type, long prop) {
        return QFaceLandmark.faceExpressionGetProp(handler, type, prop);
    }
}
