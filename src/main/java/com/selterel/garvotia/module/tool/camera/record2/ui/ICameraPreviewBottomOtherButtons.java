/*
 * View contract for the row under the record button and its speed selector. The ViewState values
 * name the set of buttons visible at once. The last state is kept so callers can compare it with
 * the current one, and the speed selector has a checked flag apart from its Slow/Normal/Fast
 * choice.
 */
package com.selterel.garvotia.module.tool.camera.record2.ui;

import com.lorlavia.mobile.tools.service.editor.MediaItem;

/**
 * The buttons below the record button (music, sticker, delete, complete) and the speed selector.
 * ViewState names which buttons show.
 */
public interface ICameraPreviewBottomOtherButtons {

    enum ViewState {
        Sticker_Music, Sticker_Delete, Sticker_Delete_Complete, Complete, Gone
    }

    enum SpeedState {
        Slow, Normal, Fast
    }

    ViewState getLastViewState();

    ViewState getViewState();

    /**
     * Animated change of the state.
     */
    void setViewState(ViewState state);

    /**
     * Unlike setViewState, this takes a flag that chooses between an immediate switch and the
     * animated one.
     */
    void changeViewState(ViewState state, boolean immediately);

    void setMusic(MediaItem mediaItem);

    boolean isSpeedChecked();

    void setSpeedChecked(boolean checked);

    void setSpeedState(SpeedState state);
}
