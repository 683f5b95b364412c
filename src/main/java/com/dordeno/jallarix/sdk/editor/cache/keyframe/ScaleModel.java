/*
 * Both ratios are fixed at construction. The offset ratios start at 1, not at 0 like the other
 * models' offsets, and no method here changes them.
 */
package com.dordeno.jallarix.sdk.editor.cache.keyframe;

/** A scale key frame (width and height ratios) and the base ratios it is measured from. */
public class ScaleModel extends BaseKeyFrameModel {
    private final float widthRatio, heightRatio;
    private float offsetWidthRatio = 1f, offsetHeightRatio = 1f;

    public ScaleModel(int curTime, int relativeTime, float widthRatio, float heightRatio) {
        super(curTime, relativeTime);
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
    }

    public float getWidthRatio() { return widthRatio; }
    public float getHeightRatio() { return heightRatio; }
    public float getOffsetWidthRatio() { return offsetWidthRatio; }
    public float getOffsetHeightRatio() { return offsetHeightRatio; }
}
