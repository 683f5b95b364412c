/*
 * Gives every export callback an empty body, so a caller can override just, say, onSuccess and
 * onFailed and let start, stop, cancel and progress pass silently.
 */
package project.export;

/**
 * ExportCallback that ignores every event; subclasses override the ones they need.
 */
public class ExportCallbackAdapter implements ExportCallback {
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onSuccess(String videoPath) {
    }

    @Override
    public void onFailed(int code, String message) {
    }

    @Override
    public void onProgress(float progress) {
    }
}
