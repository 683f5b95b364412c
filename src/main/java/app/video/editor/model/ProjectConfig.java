/*
 * A mutable holder with one public int field, which is 0 until set.
 */
package app.video.editor.model;

/**
 * Per-project settings kept by ExportSettings; layerIndex is the cover position.
 */
public class ProjectConfig {
    public int layerIndex;
}
