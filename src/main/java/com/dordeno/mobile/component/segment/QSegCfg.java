/*
 * Plain holder of segmentation settings, passed to native handler creation such as
 * QSegment.XYAICreateHandler.
 */
package com.dordeno.mobile.component.segment;

public class QSegCfg {
    public int mSegType;
    public int mMaskChannel = 4;

    public String mPath;

    public int mFuzzyRadius;

    public long funcPtr;

    public long userPtr;

    public int segPrecision = 0;

}
