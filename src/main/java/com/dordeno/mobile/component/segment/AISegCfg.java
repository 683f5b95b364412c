/*
 * Public mutable fields that start at zero; nothing here checks their ranges.
 */
package com.dordeno.mobile.component.segment;

/**
 * Segment settings that the engines copy into QSegCfg before creating a native handle.
 */
public class AISegCfg {
    public int mMaskChannel;
    public int mFuzzyRadius;
    public int segPrecision;
    public long funcPtr;
    public long userPtr;
}
