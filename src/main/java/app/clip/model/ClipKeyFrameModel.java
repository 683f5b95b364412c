/*
 * Holds one key frame of a clip's transform: a center point, width and height ratios, a rotation
 * and two time values. All fields are public primitives, so the copy constructor and clone both
 * produce fully separate copies; ClipModel clones lists of these when it copies itself.
 */
package app.clip.model;

import androidx.annotation.NonNull;

public class ClipKeyFrameModel implements Cloneable {

    public int relativeTime;
    public int timeOffset;

    public int centerX;
    public int centerY;
    public float widthRatio;
    public float heightRatio;

    public float rotation;

    public ClipKeyFrameModel(int centerX, int centerY, float widthRatio, float heightRatio, float rotation, int relativeTime,
                             int timeOffset) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
        this.rotation = rotation;
        this.relativeTime = relativeTime;
        this.timeOffset = timeOffset;
    }

    /**
     * Copies every field one by one and, unlike clone, declares no exception; a null source throws
     * NullPointerException on the first read.
     */
    public ClipKeyFrameModel(ClipKeyFrameModel source) {

        this.centerX = source.centerX;
        this.centerY = source.centerY;
        this.widthRatio = source.widthRatio;
        this.heightRatio = source.heightRatio;
        this.rotation = source.rotation;
        this.relativeTime = source.relativeTime;
        this.timeOffset = source.timeOffset;
    }

    @NonNull
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        return "ClipKeyFrameModel{" +
                ", centerX=" + centerX +
                ", centerY=" + centerY +
                ", widthRatio=" + widthRatio +
                ", heightRatio=" + heightRatio +
                ", rotation=" + rotation +
                ", relativeTime=" + relativeTime +
                '}';
    }
}
