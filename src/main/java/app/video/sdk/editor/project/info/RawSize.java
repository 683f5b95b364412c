/*
 * A mutable width and height pair, set by the constructor and writable afterwards.
 */
package app.video.sdk.editor.project.info;

/**
 * A media file's own width and height.
 */
public class RawSize {
    public int width;
    public int height;

    public RawSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
