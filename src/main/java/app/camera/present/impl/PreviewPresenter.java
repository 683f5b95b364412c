/*
 * Keeps the camera preview tied to the preview view. The constructor registers a listener on the
 * camera's preview output, and onDestroy unregisters the same listener. getPreviewSize reads the
 * camera's preview mode, and swapCamera toggles it. After a successful toggle, swapCamera asks the
 * filter helper to reapply its current template.
 */
package app.camera.present.impl;

import app.camera.present.PreviewPresent;
import app.camera.presenter.CameraPresenter;

public class PreviewPresenter implements PreviewPresent {
    private PreviewPresent.PreviewCallbacks callbacks;
    private CameraPresenter.CameraPreviewListener cameraListener;

    public PreviewPresenter(final PreviewPresent.PreviewCallbacks callbacks) {
        this.callbacks = callbacks;
        // Kept in a field so onDestroy unregisters the same listener object; only onRestart acts,
        // resetting the record progress to 0.
        this.cameraListener = new CameraPresenter.CameraPreviewListener() {
            @Override
            public void onRestart() {
                callbacks.getPreviewView().setRecordProgress(0);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onRelease() {

            }

            @Override
            public void onPreviewSizeUpdate() {

            }

        };
        // Registration needs the camera to be initialised already, which attachFragment does before
        // constructing this presenter.
        callbacks.getCameraPro().getBasicApi().getPreviewOutput().register(cameraListener);
    }

    @Override
    public int getPreviewSize() {
        return callbacks.getCameraPro().getPreviewApi().getPreviewMode();
    }

    @Override
    public void swapCamera() {
        // The filter helper reselects its current template only when the preview mode actually
        // toggled.
        boolean success = callbacks.getCameraPro().getPreviewApi().togglePreviewMode();
        String s = "swapCamera: " + success;
        if (success) {
            callbacks.getFilter().selectCurrentTemplate();
        }
    }

    @Override
    public void onDestroy() {
        callbacks.getCameraPro().getBasicApi().getPreviewOutput().unRegister(cameraListener);
    }

    @Override
    public void start() {

    }
}
