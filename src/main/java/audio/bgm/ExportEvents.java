/*
 * Holds only the callback interface an export run reports to; the private constructor keeps the
 * class from being instantiated.
 */
package audio.bgm;

/**
 * The events of one export run by ExportExecutor, delivered on the main thread.
 */
public final class ExportEvents {
    private ExportEvents() {
    }

    public interface Callback {
        void onStart();

        void onCancel();

        void onSuccess(String path);

        void onError(int nErrCode, String errMsg);

        void onProgress(int nPercent);
    }
}
