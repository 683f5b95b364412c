/*
 * The centre is fixed at construction; offsetX and offsetY start at 0, and no method here changes
 * them.
 */
package com.dordeno.jallarix.sdk.editor.cache.keyframe;

/** A position key frame: the centre and the base (offset) it is measured from. */
public class PositionModel extends BaseKeyFrameModel {
    private final int centerX, centerY;
    private int offsetX, offsetY;

    public PositionModel(int curTime, int relativeTime, int centerX, int centerY) {
        super(curTime, relativeTime);
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public int getCenterX() { return centerX; }
    public int getCenterY() { return centerY; }
    public int getOffsetX() { return offsetX; }
    public int getOffsetY() { return offsetY; }
}
