/*
 * A thin front for ExportTask: each export call builds a new task from the shared engine and
 * option and starts it.
 */
package app.shared.tools.clip.effects.engine.export;

import jallarix.engine.QEngine;

/**
 * Exports a media file again as an mp4 next to it, through an ExportTask.
 */
public class ClipExporter {
    private final QEngine engine;
    private final ExportOption option;
    /**
     * Holds only the latest task; a new export call replaces this reference without touching an
     * earlier task.
     */
    private ExportTask task;

    public ClipExporter(QEngine engine, ExportOption option) {
        this.engine = engine;
        this.option = option;
    }

    /** Exports srcPath from start ms to its end at fps; 0 when started, else the error (also sent to onError). */
    public int export(int start, int fps, String srcPath, ExportTask.ExportCallback callback) {
        task = new ExportTask(engine, option, callback);
        return task.start(srcPath, start, fps);
    }
}
