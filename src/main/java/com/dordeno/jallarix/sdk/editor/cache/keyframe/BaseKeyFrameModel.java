/*
 * Mutable base of every key frame model; subclasses add the animated value and read these fields
 * directly.
 */
package com.dordeno.jallarix.sdk.editor.cache.keyframe;

import jallarix.engine.clip.QKeyFrameTransformData;

/**
 * One key frame of an effect: its time on the time line (curTime), its time relative to the
 * effect's start (relativeTime), the engine's interpolation method and its easing.
 */
public class BaseKeyFrameModel {
    protected int curTime;
    protected int relativeTime;
    /**
     * Has no setter, so only subclasses and this package can write it; it starts at 0.
     */
    protected int method;
    /**
     * Null until setEasingInfo is called.
     */
    protected QKeyFrameTransformData.EasingInfo easingInfo;

    public BaseKeyFrameModel(int curTime, int relativeTime) {
        this.curTime = curTime;
        this.relativeTime = relativeTime;
    }

    public int getCurTime() {
        return curTime;
    }

    /**
     * The two times are separate fields; setting one never changes the other.
     */
    public void setCurTime(int curTime) {
        this.curTime = curTime;
    }

    public int getRelativeTime() {
        return relativeTime;
    }

    public void setRelativeTime(int relativeTime) {
        this.relativeTime = relativeTime;
    }

    public int getMethod() {
        return method;
    }

    public QKeyFrameTransformData.EasingInfo getEasingInfo() {
        return easingInfo;
    }

    public void setEasingInfo(QKeyFrameTransformData.EasingInfo easingInfo) {
        this.easingInfo = easingInfo;
    }
}
