/*
 * Single-method contract that ComposeTask and ExportTask implement, letting a caller stop a
 * submitted job.
 */
package app.compose;

public interface Cancelable {
    void cancel();
}
