/*
 * Single-head native result; convert2SyteDexInfo turns it into HeadSegInfo, sharing the point and
 * rect references, converting the mask frame to a Bitmap, and returning null for null input.
 */
package com.dordeno.mobile.component.sytedex;

import ai.sytedex.HeadSegInfo;

import com.dordeno.mobile.component.common.AIFrameInfo;
import com.dordeno.mobile.component.common.AIPoint;
import com.dordeno.mobile.component.common.AIRect;

public class _QSyteDexInfo {
    public AIFrameInfo mFrameInfo;
    public AIRect mAIRect;
    public AIPoint mAIPoint;

    public static HeadSegInfo convert2SyteDexInfo(_QSyteDexInfo qSyteDexInfo) {
        if (qSyteDexInfo == null) {
            return null;
        }
        HeadSegInfo headInfo = new HeadSegInfo();
        headInfo.point = qSyteDexInfo.mAIPoint;
        headInfo.rect = qSyteDexInfo.mAIRect;
        headInfo.mask = AIFrameInfo.frameInfo2Bitmap(qSyteDexInfo.mFrameInfo);
        return headInfo;
    }
}
