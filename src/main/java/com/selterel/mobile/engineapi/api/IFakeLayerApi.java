/*
 * The contract between the editor and its touch overlay. The caller picks what the overlay edits
 * with setShowMode and receives every gesture on the selected object through the single
 * FakeLayerListener it sets.
 */
package com.selterel.mobile.engineapi.api;

import com.selterel.mobile.engineapi.api.subtitle.object.FakeObject;

/**
 * The editor's touch overlay for subtitles and stickers (FakeEngineLayer), as the subtitle and
 * sticker tabs drive it.
 */
public interface IFakeLayerApi {

    enum ShowMode {
        NULL, Subtitle, Sticker
    }

    /**
     * Gestures on the selected object: moves and scales with the end of the gesture flagged, a
     * tap on empty space, the delete button and a tap on the selection box.
     */
    interface FakeLayerListener {
        void onMove(float dX, float dY, boolean isEnd);

        void onScale(float scale, boolean isEnd);

        /**
         * Rotation is reported in degrees, with the end of the gesture flagged in the same way as
         * moves and scales.
         */
        void onRotate(float rotDegree, boolean isEnd);

        void onTouchDown(float x, float y);

        void onDelete(FakeObject object);

        void onTap(FakeObject object);
    }

    void setShowMode(ShowMode mode);

    void setListener(FakeLayerListener listener);
}
