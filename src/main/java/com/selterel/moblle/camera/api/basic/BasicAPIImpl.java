/*
 * Drives the camera preview lifecycle for a presenter. The lifecycle methods connect and
 * disconnect the camera manager taken from the shared PresenterContext. The preview callback
 * installed by setPreviewContainer passes each camera event first to every registered
 * CameraCallback and then to every CameraPreviewListener in the output. Connect-time setup happens
 * only inside that callback, so setPreviewContainer needs to run before onResume or refreshPreview
 * for a connection to set orientation, preview and recording.
 */
package com.selterel.moblle.camera.api.basic;

import android.hardware.Camera;
import android.view.ViewGroup;

import app.camera.BaseStickerAPI;
import app.camera.CameraCallback;
import app.camera.CameraMgr;
import app.camera.presenter.CameraPresenter;

import com.lorlavia.mobile.tools.service.camera.listener.ICameraPreviewCallback;
import com.selterel.mobile.engine.Output;

import java.util.Iterator;

public class BasicAPIImpl extends BaseStickerAPI implements CameraPresenter {
    /**
     * Listeners exposed through getPreviewOutput; the preview callback walks this output on
     * connect, disconnect, preview start and preview size change.
     */
    private Output<CameraPreviewListener> listeners = new Output<>();

    private static final String TAG = "BeautyAPIImpl";

    public BasicAPIImpl(PresenterContext request) {
        this.request = request;
    }

    private PresenterContext request;

    @Override
    public void refreshPreview() {
        // Does a full restart: features stop before the preview is torn down. The reconnect uses
        // the camera API's current preview mode, so a mode change takes effect here, and the new
        // connection then runs through onConnectCallback.
        CameraMgr cameraMgr = request.getConfig();
        for (CameraCallback feature: request.getCallbacks()) {
            feature.stop();
        }
        cameraMgr.stopPreview(true);
        cameraMgr.disconnect();
        cameraMgr.connect(request.getCameraApi().getPreviewMode());
    }

    @Override
    public void setPreviewContainer(ViewGroup cameraCont) {
        CameraMgr cameraMgr = request.getConfig();
        cameraMgr.attachPreviewViews(cameraCont);
        cameraMgr.setPreviewCallback(new ICameraPreviewCallback() {

            @Override
            public void onConnectCallback(Camera camera) {
                // The context is refreshed and the camera configured and restarted before any
                // feature receives the Camera object, so features see a prepared preview.
                request.refresh();
                cameraMgr.setDeviceOrientation(90);
                cameraMgr.setPreviewEnabled(true);
                cameraMgr.configureRecording();
                cameraMgr.restartPreview();
                for (CameraCallback feature: request.getCallbacks()) {
                    feature.onCameraReady(camera);
                }
                Iterator<CameraPreviewListener> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    iterator.next().onStart();
                }
            }

            @Override
            public void onDisconnectCallback() {
                for (CameraCallback feature: request.getCallbacks()) {
                    feature.onCameraClosed();
                }
                Iterator<CameraPreviewListener> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    iterator.next().onRelease();
                }
            }

            @Override
            public void onStartPreviewCallback() {
                // Features are started on preview start rather than on connect; listeners get
                // onRestart only after every feature has started.
                for (CameraCallback feature: request.getCallbacks()) {
                    feature.start();
                }
                Iterator<CameraPreviewListener> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    iterator.next().onRestart();
                }
            }

            @Override
            public void onStopPreviewCallback() {

            }

            @Override
            public void onPreviewSizeUpdate() {
                for (CameraCallback feature: request.getCallbacks()) {
                    feature.onPreviewSizeUpdate();
                }
                Iterator<CameraPreviewListener> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    iterator.next().onPreviewSizeUpdate();
                }
            }

        });
    }

    @Override
    public Output<CameraPreviewListener> getPreviewOutput() {
        return listeners;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
        for (CameraCallback feature: request.getCallbacks()) {
            feature.stop();
        }
        // Unlike onPause, this also clears the manager's views after disconnecting.
        CameraMgr cameraMgr = request.getConfig();
        cameraMgr.disconnect();
        cameraMgr.clearViews();
    }

    @Override
    public void onPause() {
        for (CameraCallback feature: request.getCallbacks()) {
            feature.stop();
        }
        // Views stay attached here, so onResume only needs to reconnect with the current preview
        // mode.
        CameraMgr cameraMgr = request.getConfig();
        cameraMgr.disconnect();
    }

    @Override
    public void onResume() {
        CameraMgr cameraMgr = request.getConfig();
        cameraMgr.connect(request.getCameraApi().getPreviewMode());
    }

}
