/*
 * An immutable value: the constructor sets the three values once and they are only read
 * afterwards. The class itself does not check the -1 convention, or that start comes before end.
 */
package app.clip.effects;

/**
 * The part of a source file a clip uses (start and end in ms, -1 for unset) and its rotation.
 */
public class ClipRangeInfo {

    private final int startPos;
    private final int endPos;
    private final int rotation;

    public ClipRangeInfo(int startPos, int endPos, int rotation) {
        this.startPos = startPos;
        this.endPos = endPos;
        this.rotation = rotation;
    }

    public int getStartPos() {
        return startPos;
    }

    public int getEndPos() {
        return endPos;
    }

    public int getRotation() {
        return rotation;
    }
}
