/*
 * Holds a trim window as start and end positions, with an optional crop rectangle, a crop flag and
 * a rotation.
 */
package audio.bgm;

import android.graphics.Rect;

public class TrimRange {
    private int startPos = -1;
    private int endPos = -1;
    private Rect cropRect;
    private boolean cropEnabled = false;
    private int rotate = 0;

    /**
     * Leaves crop off, the crop rectangle null and the rotation at 0.
     */
    public TrimRange(int startpos, int endpos) {
        startPos = startpos;
        endPos = endpos;
    }

    /**
     * Turns crop on even when crop is null; setCropEnabled can change the flag later without
     * touching the rectangle.
     */
    public TrimRange(int startpos, int endpos, Rect crop, int rot) {
        startPos = startpos;
        endPos = endpos;
        cropRect = crop;
        cropEnabled = true;
        rotate = rot;
    }

    public Rect getCropRect() {
        return this.cropRect;
    }

    public int getEndPos() {
        return this.endPos;
    }

    public int getRotate() {
        return this.rotate;
    }

    public int getStartPos() {
        return this.startPos;
    }

    public boolean isCropEnabled() {
        return this.cropEnabled;
    }

    public void setCropEnabled(boolean bCrop) {
        this.cropEnabled = bCrop;
    }

    public void setCropRect(Rect mCrop) {
        this.cropRect = mCrop;
    }

    public void setEndPos(int mEndPos) {
        this.endPos = mEndPos;
    }

    public void setRotate(int mRotate) {
        this.rotate = mRotate;
    }

    public void setStartPos(int mStartPos) {
        this.startPos = mStartPos;
    }
}
