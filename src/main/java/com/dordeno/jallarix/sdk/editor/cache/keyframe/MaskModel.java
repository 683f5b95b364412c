/*
 * Mutable mask key frame: only the two times come through the constructor. Every mask value is an
 * int that starts at 0 and is set through its own setter. reversed is kept as an int, not a
 * boolean, and is read and written as a plain number.
 */
package com.dordeno.jallarix.sdk.editor.cache.keyframe;

/** A mask key frame: centre, radii, rotation, softness and whether the mask is reversed. */
public class MaskModel extends BaseKeyFrameModel {
    private int centerX, centerY, radiusX, radiusY, rotation, softness, reversed;

    public MaskModel(int curTime, int relativeTime) {
        super(curTime, relativeTime);
    }

    public int getCenterX() { return centerX; }
    public void setCenterX(int centerX) { this.centerX = centerX; }
    public int getCenterY() { return centerY; }
    public void setCenterY(int centerY) { this.centerY = centerY; }
    public int getRadiusX() { return radiusX; }
    public void setRadiusX(int radiusX) { this.radiusX = radiusX; }
    public int getRadiusY() { return radiusY; }
    public void setRadiusY(int radiusY) { this.radiusY = radiusY; }
    public int getRotation() { return rotation; }
    public void setRotation(int rotation) { this.rotation = rotation; }
    public int getSoftness() { return softness; }
    public void setSoftness(int softness) { this.softness = softness; }
    public int getReversed() { return reversed; }
    public void setReversed(int reversed) { this.reversed = reversed; }
}
