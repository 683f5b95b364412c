package app.camera.present.impl;

import app.camera.present.PreviewPresent;
import app.camerasdk.preview.CameraCallbacks;

/**
 * Keeps the record progress in sync with camera preview resets. The listener is registered in the
 * constructor and must be removed in onDestroy.
 */
public class PreviewPresenter implements PreviewPresent {
    private PreviewPresent.PreviewCallbacks callbacks;
    private CameraCallbacks.PreviewStateListener cameraListener;

    public PreviewPresenter(final PreviewPresent.PreviewCallbacks callbacks) {
        this.callbacks = callbacks;
        this.cameraListener = new CameraCallbacks.PreviewStateListener() {
            @Override
            public void onPreviewReset() {
                // On a preview reset the record progress goes back to 0.
                callbacks.getPreviewView().setRecordProgress(0);
            }

            @Override
            public void onPreviewStarted() {

            }

            @Override
            public void onPreviewStopped() {

            }

            @Override
            public void onCameraError() {

            }

            @Override
            public void onPreviewSizeUpdate() {

            }

        };
        // Registration needs the camera to be initialised already, which attachFragment does before
        // constructing this presenter.
        callbacks.getCameraPro().getBasicApi().getCameraEvents().register(cameraListener);
    }

    @Override
    public int getPreviewSize() {
        return callbacks.getCameraPro().getPreviewApi().getPreviewSize();
    }

    @Override
    public void swapCamera() {
        boolean success = callbacks.getCameraPro().getPreviewApi().swapCamera();
        String s = "swapCamera: " + success;
        // The filter is refreshed only after a successful swap, so the new lens gets the current
        // filter.
        if (success) {
            callbacks.getFilter().refresh();
        }
    }

    @Override
    public void onDestroy() {
        callbacks.getCameraPro().getBasicApi().getCameraEvents().unRegister(cameraListener);
    }

    @Override
    public void start() {

    }
}
