/*
 * Immutable start and end of a source range in ms.
 */
package app.video.editor.engine.project;

/**
 * A source range of a clip, from start to end in ms; -1 marks an unset end.
 */
public class ClipRange {
    private final int start;
    private final int end;

    public ClipRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getDuration() {
        // A plain difference, e.g. start 500 and end 2500 give 2000; with end -1 the result is
        // negative.
        return end - start;
    }
}
