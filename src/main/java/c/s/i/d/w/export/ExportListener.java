/*
 * Callbacks an export reports to: start, progress, completion, errors, path, cancel.
 */
package c.s.i.d.w.export;

public interface ExportListener {

    void onStart();

    void onProgress(int progress);

    void onComplete();

    void onError(int reason);

    void onPathReady(String path);

    void onCancel();
}
