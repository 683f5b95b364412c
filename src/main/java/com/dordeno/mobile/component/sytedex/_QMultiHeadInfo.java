/*
 * Multi-head result from the native layer, a declared count plus per-head records, converted into
 * HeadSegResult by sharing the rect and point references and turning each mask frame into a
 * Bitmap.
 */
package com.dordeno.mobile.component.sytedex;

import ai.sytedex.HeadSegInfo;
import ai.sytedex.HeadSegResult;

import com.dordeno.mobile.component.common.AIFrameInfo;

public class _QMultiHeadInfo {

    public int num;
    public _QSyteDexInfo[] qSyteDexInfos;

    public static HeadSegResult convert2MultiHeadInfo(_QMultiHeadInfo qMultiHeadInfo) {
        if (qMultiHeadInfo == null || qMultiHeadInfo.qSyteDexInfos == null) {
            return null;
        }
        HeadSegResult multiHeadInfo = new HeadSegResult();
        // headCount comes from num while heads is sized by the array length, so num 2 with a
        // 3-element array gives headCount 2 and three heads.
        multiHeadInfo.headCount = qMultiHeadInfo.num;
        multiHeadInfo.heads = new HeadSegInfo[qMultiHeadInfo.qSyteDexInfos.length];
        for (int i = 0; i < qMultiHeadInfo.qSyteDexInfos.length; i++) {
            multiHeadInfo.heads[i] = new HeadSegInfo();
            multiHeadInfo.heads[i].rect = qMultiHeadInfo.qSyteDexInfos[i].mAIRect;
            multiHeadInfo.heads[i].point = qMultiHeadInfo.qSyteDexInfos[i].mAIPoint;
            multiHeadInfo.heads[i].mask = AIFrameInfo.frameInfo2Bitmap(qMultiHeadInfo.qSyteDexInfos[i].mFrameInfo);
        }
        return multiHeadInfo;
    }
}
