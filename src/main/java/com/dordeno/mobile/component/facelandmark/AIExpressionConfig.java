/*
 * Mutable public fields with no defaults beyond Java's zero and null, so any setting a caller
 * leaves unset stays 0 or null.
 */
package com.dordeno.mobile.component.facelandmark;

/**
 * Face expression detector settings; EngineFace copies them into a QDetectorDesc.
 */
public class AIExpressionConfig {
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
