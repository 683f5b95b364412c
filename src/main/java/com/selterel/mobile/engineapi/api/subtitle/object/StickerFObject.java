/*
 * Sticker variant of FakeObject whose BaseParam carries no extra fields, so drawing and the Bundle
 * hooks do nothing and only sizing is specific.
 */
package com.selterel.mobile.engineapi.api.subtitle.object;

import android.graphics.Canvas;
import android.os.Bundle;

import java.io.Serializable;

/**
 * 模拟时实贴纸，该对象提供给模板编辑初始化
 */
public class StickerFObject extends FakeObject {
    public StickerParam stickerParam;

    /**
     * Takes the default sticker effect index from the request; the other constructor uses the
     * given index instead.
     */
    public StickerFObject(FakeRequest request) {
        super(request);
        stickerParam = new StickerParam();
        param = stickerParam;
        stickerParam.effectIndex = request.getStickerEffectIndex();
    }

    public StickerFObject(FakeRequest request, int effectIndex) {
        super(request);
        stickerParam = new StickerParam();
        param = stickerParam;
        stickerParam.effectIndex = effectIndex;
    }

    @Override
    public void draw(Canvas canvas) {

    }

    @Override
    public void readExtraFromBundle(Bundle savedState) {
    }

    @Override
    public void writeExtraToBundle(Bundle saveBundle) {

    }

    @Override
    public void updateSize() {
        int[] sizes = request.getStickerSize(param.effectPath);
        defaultWidth = sizes[0];
        defaultHeight = sizes[1];
    }

    /**
     * Tries sizes from 0.05 upward in 0.01 steps and keeps the first whose width ratio reaches 99
     * percent of width, given in the same ten-thousandths unit; if none does, the last size tried
     * below 10 stays set.
     */
    public void fitToWidth(int width) {
        updateSize();
        for (float i = 0.05f; i < 10; i += 0.01f) {
            setSize(i);
            if (this.getWidthRatio() >= 0.99f * width) {
                break;
            }
        }
    }

    @Override
    public BaseParam getParam() {
        return stickerParam;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public static class StickerParam extends BaseParam implements Serializable {
    }
}
