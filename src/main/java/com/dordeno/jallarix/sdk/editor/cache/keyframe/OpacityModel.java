/*
 * degree is fixed at construction. Only offsetOpacity can change later, and it starts at 0.
 */
package com.dordeno.jallarix.sdk.editor.cache.keyframe;

/** An opacity key frame (degree 0..1) with the base opacity it is measured from. */
public class OpacityModel extends BaseKeyFrameModel {
    private float degree;
    private float offsetOpacity;

    public OpacityModel(int curTime, int relativeTime, float degree) {
        super(curTime, relativeTime);
        this.degree = degree;
    }

    public float getDegree() { return degree; }
    public float getOffsetOpacity() { return offsetOpacity; }
    public void setOffsetOpacity(float offsetOpacity) { this.offsetOpacity = offsetOpacity; }
}
