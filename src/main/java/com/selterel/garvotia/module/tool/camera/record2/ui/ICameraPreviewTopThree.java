/*
 * View contract for the top button row of the camera preview; the whole row is shown or hidden as
 * one unit through a two-value state.
 */
package com.selterel.garvotia.module.tool.camera.record2.ui;

import androidx.annotation.NonNull;

/**
 * The row of buttons along the top of the camera preview (back, swap camera, filter, countdown,
 * speed, beauty), shown or hidden together.
 */
public interface ICameraPreviewTopThree {

    enum ViewState {
        Show, Gone
    }

    void setViewState(@NonNull ViewState viewState);

    ViewState getState();
}
