package com.dordeno.jallarix.sdk.model.editor;

import com.dordeno.jallarix.sdk.editor.cache.VideoSpec;
import com.dordeno.jallarix.sdk.model.StylePositionModel;

/**
 * The on-screen state of a scaled and rotated clip: its crop, frame size and position.
 */
public class ScaleRotateViewState {

    public VideoSpec mCrop;
    public float mFrameWidth;
    public float mFrameHeight;
    public StylePositionModel mPosInfo = new StylePositionModel();

    public VideoSpec getCrop() {
        return mCrop;
    }
}
