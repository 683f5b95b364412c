/*
 * Holds the figures an export reports about its output video in public, mutable fields; the
 * no-argument constructor leaves all five at zero.
 */
package app.mid.ve.model.export;

/**
 * What the engine reports about an exported video file: size in pixels, length in milliseconds,
 * rotation in degrees and bitrate.
 */
public class ExportFileInfo {
    public int width;
    public int height;
    public int duration;
    public int rotation;
    public int bitrate;

    public ExportFileInfo() {
    }

    /**
     * Fills every field in one step, in the order width, height, duration, rotation, bitrate.
     */
    public ExportFileInfo(int width, int height, int duration, int rotation, int bitrate) {
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.rotation = rotation;
        this.bitrate = bitrate;
    }
}
