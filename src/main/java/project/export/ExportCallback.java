package project.export;

/**
 * ProjectExportManager implements this and registers itself on ExportEngine through setCallback.
 */
public interface ExportCallback {
    void onStart();

    void onStop();

    /** Called when exporting is cancelled.
     */
    void onCancel();

    /** Called when export succeeded.
     */
    void onSuccess(String videoPath);

    /** Called when export failed.
     */
    void onFailed(int code, String message);

    /** Called while exporting with the current progress.
     */
    void onProgress(float progress);
}
