/*
 * Camera lifecycle contract for the presenter layer: create, resume, pause and destroy hooks, a
 * preview container and refresh, and an output of preview state events. PresenterContext adds
 * configuration, focus and preview access to the shared camera context.
 */
package app.camera.presenter;

import android.view.ViewGroup;

import app.camera.CameraCallback;
import app.camera.CameraMgr;

import camera.focus.FocusController;
import camera.preview.PreviewApi;

import com.selterel.mobile.engine.Output;

public interface CameraPresenter extends CameraCallback{

    void onPause();

    void onResume();

    void refreshPreview();

    void onCreate();

    void onDestroy();

    void setPreviewContainer(ViewGroup container);

    Output<CameraPreviewListener> getPreviewOutput();

    interface PresenterContext extends CameraContext {
        CameraMgr getConfig();
        FocusController getFocusApi();
        PreviewApi getCameraApi();
        void refresh();
    }

    interface CameraPreviewListener {
        void onStart();
        void onStop();
        void onRelease();
        void onRestart();
        void onPreviewSizeUpdate();
    }

}
