/*
 * View contract for the camera's beauty panel. The panel moves between a main page, a custom page
 * and a hidden state, and it highlights one preset. Whitening, smoothing and slimming each have a
 * progress setter and a value setter, which a presenter drives separately.
 */
package com.selterel.garvotia.module.tool.camera.record2.ui;

/**
 * The beauty panel of the camera preview: a main page of preset levels and a custom page of
 * sliders for whitening, smoothing and slimming.
 */
public interface ICameraPreviewBeauty {

    enum ViewState {
        Main, Custom, Gone
    }

    /**
     * The highlighted preset on the main page.
     */
    enum HighLight {
        None, One, Two, Three, Four, Five, Custom
    }

    ViewState getViewState();

    /**
     * Returns the state held before the last change, so a caller can step back from Custom or Gone
     * to where the panel was.
     */
    ViewState getPreviousViewState();

    /**
     * The callback is handed over with the state change so the caller can continue once the switch
     * has played.
     */
    void setViewState(ViewState viewState, Runnable animationCallback);

    void setHighLight(HighLight highLight);

    HighLight getHighLight();

    void setWhiteningProgress(int value);

    void setWhiteningValue(int value);

    void setSmoothProgress(int value);

    void setSlimProgress(int value);

    void setSmoothValue(int value);

    void setSlimValue(int value);
}
