/*
 * One method per camera or recording event, none returning a value, so implementers only react.
 * Start, pause, resume and stop of recording each arrive as separate calls.
 */
package com.lorlavia.mobile.tools.service.camera.listener;

/**
 * Camera and recording state reported by the camera manager.
 */
public interface ICameraCallback {
    void onConnectCallback();

    void onDisconnectCallback();

    /**
     * True when faces are detected, false otherwise.
     */
    void onFaceDetectedCallback(boolean isDetected);

    void onStartPreviewCallback();

    void onStopPreviewCallback();

    void onStartRecordCallback();

    void onResumeRecordCallback();

    void onPauseRecordCallback();

    void onStopRecordCallback();

    void onTimeCallback(int duration);

    void onEffectSet();
}
