/*
 * rotation is fixed at construction; offsetRotate starts at 0, and nothing in this class sets it.
 */
package com.dordeno.jallarix.sdk.editor.cache.keyframe;

/** A rotation key frame and the base rotation it is measured from. */
public class RotationModel extends BaseKeyFrameModel {
    private final float rotation;
    private float offsetRotate;

    public RotationModel(int curTime, int relativeTime, float rotation) {
        super(curTime, relativeTime);
        this.rotation = rotation;
    }

    public float getRotation() { return rotation; }
    public float getOffsetRotate() { return offsetRotate; }
}
