/*
 * A mutable holder for one storyboard subtitle's position, timing and text, with public fields and
 * a shallow copy constructor.
 */
package com.selterel.mobile.engineapi.theme;

import com.dordeno.jallarix.sdk.model.editor.ScaleRotateViewState;
import com.privatra.jallarix.common.model.Range;

/**
 * One theme or cover subtitle of the storyboard: where it sits (group, index, clip), its time
 * range, text, template and bubble state.
 */
public class EngineSubtitleInfoModel {
    public int groupId;
    public int mIndex;
    public int mGroupType;
    public int mClipIndex;
    public int mClipStartPos;
    public String mText;
    public String mTemplatePath;
    public Range mTimeRange;
    public ScaleRotateViewState textState;

    public EngineSubtitleInfoModel() {
    }

    /** A copy of the model; the time range and bubble state objects are shared. */
    public EngineSubtitleInfoModel(EngineSubtitleInfoModel other) {
        // Passing null throws NullPointerException at this first read.
        groupId = other.groupId;
        mIndex = other.mIndex;
        mGroupType = other.mGroupType;
        mClipIndex = other.mClipIndex;
        mClipStartPos = other.mClipStartPos;
        mText = other.mText;
        mTemplatePath = other.mTemplatePath;
        // Because the copy points at the same Range and ScaleRotateViewState, changing either
        // through the copy also changes the original; assign new objects to keep the two apart.
        mTimeRange = other.mTimeRange;
        textState = other.textState;
    }
}
