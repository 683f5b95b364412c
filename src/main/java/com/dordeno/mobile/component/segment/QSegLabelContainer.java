/*
 * Holds a region count beside an array of per-region rectangles; nothing here ties count to the
 * array's length.
 */
package com.dordeno.mobile.component.segment;

import com.dordeno.mobile.component.common.AIRect;

/**
 * Connected regions of a mask, as returned by QSegment.XYAIConnectComponentLabel.
 */
public class QSegLabelContainer {
    public int count;
    public SegLabelInfo[] mLabelInfo;

    public static class SegLabelInfo {
        public AIRect mRect;
    }
}
