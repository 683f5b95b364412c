/*
 * An immutable setting passed to ExportTask, which uses the folder's usable space instead whenever
 * maxFileSize is not positive.
 */
package app.shared.tools.clip.effects.engine.export;

/**
 * Settings of a clip export: the largest output file in bytes (0: only the free space limits it).
 */
public class ExportOption {
    public final long maxFileSize;

    public ExportOption(long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }
}
