package com.dordeno.mobile.component.sytedex;

import c.s.c.b.m.c_2;

import com.dordeno.mobile.component.common.AIFrameInfo;
import com.dordeno.mobile.component.common.AIPoint;
import com.dordeno.mobile.component.common.AIRect;

public class _QSyteDexInfo {
    public AIFrameInfo mFrameInfo;
    public AIRect mAIRect;
    public AIPoint mAIPoint;

    /**
     * Converts a native single-head result into a bitmap plus its point and rect.
     */
    public static c_2 convert2SyteDexInfo(_QSyteDexInfo qSyteDexInfo) {
        // Null input gives null output; a null mFrameInfo is passed on to frameInfo2Bitmap.
        if (qSyteDexInfo == null) {
            return null;
        }
        c_2 headInfo = new c_2();
        headInfo.b = qSyteDexInfo.mAIPoint;
        headInfo.c = qSyteDexInfo.mAIRect;
        headInfo.a = AIFrameInfo.frameInfo2Bitmap(qSyteDexInfo.mFrameInfo);
        return headInfo;
    }
}
