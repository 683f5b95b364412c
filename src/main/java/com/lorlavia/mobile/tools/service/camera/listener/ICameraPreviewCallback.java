/*
 * Preview-only subset of camera events; onConnectCallback hands over the android.hardware.Camera
 * so the listener can work on it directly.
 */
package com.lorlavia.mobile.tools.service.camera.listener;

import android.hardware.Camera;

/**
 * Preview state reported by the camera manager.
 */
public interface ICameraPreviewCallback {
    void onConnectCallback(Camera camera);

    void onDisconnectCallback();

    void onStartPreviewCallback();

    void onStopPreviewCallback();

    void onPreviewSizeUpdate();
}
