package com.dordeno.mobile.component.sytedex;

import c.s.c.b.m.b_2;
import c.s.c.b.m.c_2;

import com.dordeno.mobile.component.common.AIFrameInfo;

/**
 * Native result holding several heads; num is filled by native code.
 */
public class _QMultiHeadInfo {

    public int num;
    public _QSyteDexInfo[] qSyteDexInfos;

    public static b_2 convert2MultiHeadInfo(_QMultiHeadInfo qMultiHeadInfo) {
        // A missing array yields null rather than an empty result.
        if (qMultiHeadInfo == null || qMultiHeadInfo.qSyteDexInfos == null) {
            return null;
        }
        b_2 multiHeadInfo = new b_2();
        // num is copied as given, so it may differ from the array length.
        multiHeadInfo.b = qMultiHeadInfo.num;
        multiHeadInfo.a = new c_2[qMultiHeadInfo.qSyteDexInfos.length];
        // Each entry is assumed non-null; a null element throws a NullPointerException.
        for (int i = 0; i < qMultiHeadInfo.qSyteDexInfos.length; i++) {
            multiHeadInfo.a[i] = new c_2();
            multiHeadInfo.a[i].c = qMultiHeadInfo.qSyteDexInfos[i].mAIRect;
            multiHeadInfo.a[i].b = qMultiHeadInfo.qSyteDexInfos[i].mAIPoint;
            multiHeadInfo.a[i].a = AIFrameInfo.frameInfo2Bitmap(qMultiHeadInfo.qSyteDexInfos[i].mFrameInfo);
        }
        return multiHeadInfo;
    }
}
