package com.selterel.moblle.camera.api.basic;

import android.hardware.Camera;
import android.view.ViewGroup;

import app.camera.BaseStickerAPI;
import app.camera.CameraFeature;
import app.camera.CameraMgr;
import app.camera.basic.PreviewAPI;
import app.camera.config.ConfigProvider;

import com.lorlavia.mobile.tools.service.camera.listener.ICameraPreviewCallback;
import com.selterel.mobile.engine.Output;

import java.util.Iterator;

/**
 * Drives the camera connection for a preview request and fans camera callbacks out to each feature
 * of the request first, then to the registered preview listeners.
 */
public class BasicAPIImpl extends BaseStickerAPI implements PreviewAPI {
    private Output<CameraPreviewListener> listeners = new Output<>();

    /**
     * The tag reads "BeautyAPIImpl" even though the class is BasicAPIImpl.
     */
    private static final String TAG = "BeautyAPIImpl";

    public BasicAPIImpl(PreviewRequest request) {
        this.request = request;
    }

    private PreviewRequest request;

    @Override
    public void start() {
        CameraMgr cameraMgr = request.getCameraManager();
        ConfigProvider config = request.getConfigProvider();
        for (CameraFeature feature: request.getFeatures()) {
            feature.stopFeature();
        }
        cameraMgr.stopPreview(true);
        cameraMgr.disconnect();
        cameraMgr.connect(config.getCameraId());
    }

    @Override
    public void attachPreview(ViewGroup cameraCont) {
        CameraMgr cameraMgr = request.getCameraManager();
        cameraMgr.attachPreviewViews(cameraCont);
        cameraMgr.setPreviewCallback(new ICameraPreviewCallback() {

            @Override
            public void onConnectCallback(Camera camera) {
                request.prepare();
                // The device orientation is fixed at 90 here, whatever the actual device rotation.
                cameraMgr.setDeviceOrientation(90);
                cameraMgr.setPreviewEnabled(true);
                cameraMgr.configureRecording();
                // The preview restarts only after recording is configured, so the new settings
                // apply to the running preview.
                cameraMgr.restartPreview();
                for (CameraFeature feature: request.getFeatures()) {
                    feature.onConnected(camera);
                }
                Iterator<CameraPreviewListener> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    iterator.next().onConnected();
                }
            }

            @Override
            public void onDisconnectCallback() {
                for (CameraFeature feature: request.getFeatures()) {
                    feature.onDisconnected();
                }
                Iterator<CameraPreviewListener> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    iterator.next().onDisconnected();
                }
            }

            @Override
            public void onStartPreviewCallback() {
                for (CameraFeature feature: request.getFeatures()) {
                    feature.onStartPreview();
                }
                Iterator<CameraPreviewListener> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    iterator.next().onPreviewChanged();
                }
            }

            @Override
            public void onStopPreviewCallback() {

            }

            @Override
            public void onPreviewSizeUpdate() {
                for (CameraFeature feature: request.getFeatures()) {
                    feature.onPreviewSizeUpdate();
                }
                Iterator<CameraPreviewListener> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    iterator.next().onPreviewChanged();
                }
            }

        });
    }

    @Override
    public Output<CameraPreviewListener> getListeners() {
        return listeners;
    }

    @Override
    public void onDestroy() {
        for (CameraFeature feature: request.getFeatures()) {
            feature.stopFeature();
        }
        CameraMgr cameraMgr = request.getCameraManager();
        cameraMgr.disconnect();
        cameraMgr.clearViews();
    }

    @Override
    public void onPause() {
        for (CameraFeature feature: request.getFeatures()) {
            feature.stopFeature();
        }
        CameraMgr cameraMgr = request.getCameraManager();
        cameraMgr.disconnect();
    }

    @Override
    public void onResume() {
        CameraMgr cameraMgr = request.getCameraManager();
        ConfigProvider config = request.getConfigProvider();
        cameraMgr.connect(config.getCameraId());
    }

}
