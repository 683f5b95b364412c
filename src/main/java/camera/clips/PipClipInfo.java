/*
 * Mutable record of one clip: its index, source, file path, start and end positions, duration and
 * size. Its plain getters and setters store and return values unchanged. toString gives a one-line
 * summary.
 */
package camera.clips;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Holder for one clip's data. Fields default to 0 and null, so source starts as SOURCE_NONE.
 */
public class PipClipInfo {

    /**
     * source takes one of these values. Nothing in this class checks it.
     */
    public static final int SOURCE_NONE = 0;
    public static final int SOURCE_CAMERA = 1;
    public static final int SOURCE_IMPORT = 2;
    public static final int SOURCE_RECORD = 3;

    private int index;
    private int source;

    /**
     * Null until setPath is called, and setPath accepts null, so callers of getPath must check for
     * it.
     */
    @Nullable
    private String path;
    /**
     * No setter compares startPos with endPos, so they may be stored in any order.
     */
    private int startPos;
    private int endPos;
    private int duration;
    private int width,height;

    public int getEndPos() {
        return endPos;
    }

    public int getIndex() {
        return index;
    }

    @Nullable
    public String getPath() {
        return path;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getDuration() {
        return duration;
    }

    public int getSource() {
        return source;
    }

    public int getStartPos() {
        return startPos;
    }

    public void setEndPos(int endPos) {
        this.endPos = endPos;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPath(@Nullable String path) {
        this.path = path;
    }

    /**
     * Stores the passed preview height as this clip's height.
     */
    public void setHeight(int previewHeight) {
        this.height = previewHeight;
    }

    /**
     * Stores the passed preview width as this clip's width.
     */
    public void setWidth(int previewWidth) {
        this.width = previewWidth;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    @Override
    @NonNull
    public String toString() {
        // duration is not part of this text.
        return "Idx: "+index+" source: "+source+" path: "+path+" startPos: "+startPos+" endPos: "+endPos+" width: "+width+" height: "+height;
    }
}
