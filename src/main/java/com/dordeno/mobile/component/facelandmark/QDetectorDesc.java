/*
 * Carries the same settings as AIExpressionConfig plus a model path and a shareContext value, all
 * as public fields that stay zero or null until set.
 */
package com.dordeno.mobile.component.facelandmark;

/**
 * Detector description read by QFaceLandmark.faceExpressionInit; EngineFace fills it from the
 * face engine context and the expression config.
 */
public class QDetectorDesc {
    public String absModelPath;
    public long shareContext;
    public int detectorType;
    public int detectorProp;
    public int detectorMode;
    public int detectTraits;
    public int storageCount;
    public int lbfModelSize;
    public long lbfModelData;
    public String absShapePath;
    public long pLogUser;
    public long fnLogger;
}
