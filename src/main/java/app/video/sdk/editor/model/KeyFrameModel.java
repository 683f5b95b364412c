package app.video.sdk.editor.model;

/**
 * One transform key frame: centre, size ratios and rotation at time ts (clip relative), and its
 * position on the time line.
 */
public class KeyFrameModel {
    public final float x;
    public final float y;
    public final float widthRatio;
    public final float heightRatio;
    public final float rotation;
    public final int ts;
    public final int position;

    public KeyFrameModel(float x, float y, float widthRatio, float heightRatio, float rotation, int ts, int position) {
        this.x = x;
        this.y = y;
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
        this.rotation = rotation;
        this.ts = ts;
        this.position = position;
    }
}
