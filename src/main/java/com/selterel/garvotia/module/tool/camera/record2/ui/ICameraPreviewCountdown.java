/*
 * Declares the calls a camera-preview countdown component answers: starting it with a Runnable,
 * querying, enabling and cancelling it, and feeding it time marks, clips, a progress range, shown
 * values and ticks. Only signatures appear here, so timing and threading rest with
 * implementations.
 */
package com.selterel.garvotia.module.tool.camera.record2.ui;

import androidx.annotation.Nullable;

import com.lorlavia.mobile.tools.service.editor.MediaItem;

public interface ICameraPreviewCountdown {

    void startCountdown(boolean countdownTick, Runnable finishRunnable);

    boolean isCounting();

    void setCountdownEnabled(boolean enable);

    void cancel();

    void setTimeMarks(Float[] times);

    void insertClip(@Nullable MediaItem clipMediaItem, int progress, int startTimeMs);

    void updateCountdown(int visibility, boolean redTickVisibility, boolean timeMarkVisibility);

    void showCountdownValue(int value);

    void setProgressRange(int min, int max);

    void setCountdownTime(CountdownTime countdownTime);

    void showTick(int tickTo);

    void hideCountdown();


    enum CountdownTime {
        C3000, C5000, Off
    }
}
