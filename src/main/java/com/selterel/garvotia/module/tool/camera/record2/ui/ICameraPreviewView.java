/*
 * Declares the camera preview screen's contract: accessors for its container, content view and
 * each tool panel (countdown, speed, beauty, filter, sticker, music, bottom buttons, progress
 * bar), plus setters for focus and recording progress. User actions flow back through
 * CameraPreviewListener, with ClickTarget naming the control that fired. For example, the sticker
 * package view reports a tapped template as onTargetClick(StickerTemplate, template, null).
 */
package com.selterel.garvotia.module.tool.camera.record2.ui;

import android.view.View;
import android.view.ViewGroup;

import camera.filter.adapter.CameraEffectController;
import camera.filter.adapter.CameraRecordController;
import camera.filter.adapter.CameraPanel;
import camera.filter.adapter.CameraRecordView;

import camera.clips.ClipInfo;
import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.selterel.garvotia.module.tool.camera.record2.present.IMusicPresentHelper;
import com.selterel.garvotia.module.tool.camera.record2.view.CameraTouchView;

public interface ICameraPreviewView {

    ViewGroup getPreviewContainer();

    View getContentView();

    void setFocusPoint(float point1X, float point1Y);

    ICameraPreviewTopThree getTopBar();

    void setRecordProgress(int progress);

    void setListener(ClipInfo clipInfo);

    void setTotalProgress(int total);

    void setCurrentProgress(int current);

    void reset();

    ICameraPreviewCountdown getCountdown();

    CameraPanel getSpeedControl();

    CameraRecordView getSpeedTool();

    ICameraPreviewBeauty getBeauty();

    ICameraPreviewBottomOtherButtons getBottomButtons();
    ICameraPreviewFilterTool getFilterTool();
    CameraRecordController getProgressBar();

    ICameraPreviewStickerTool getStickerTool();

    CameraEffectController getMusicTool();

    /**
     * Callback set handed to the preview's panels; besides taking events it supplies context back
     * to them. The sticker package view calls getMaterialInfo() and getMaterialName() from its
     * scroll callback to tag exposure reports.
     */
    interface CameraPreviewListener {
        MaterialInfo getMaterialInfo();

        void onRecordStart();

        void onRecordStateChanged(boolean visible);

        void onBack();

        void onTargetSelected(ClickTarget target);

        /**
         * The meaning of the two Object parameters depends on the target; the sticker view passes
         * the tapped VidTemplate as param and null as param2.
         */
        void onTargetClick(ClickTarget target, Object param, Object param2);

        void onWhiteningChanged(int value, boolean isEnd);

        void onComplete();

        CameraTouchView.TouchListener getTouchView();

        void onMusicChanged(int pos, boolean fromUser);

        IMusicPresentHelper.RecordListener getMusicListener();

        String getMaterialName();

        void onSmoothChanged(int value, boolean isEnd);

        /**
         * Reports a beauty slider value together with whether the drag has ended.
         */
        void onSlimChanged(int value, boolean isEnd);
    }

    /**
     * Identifies the control behind an onTargetSelected or onTargetClick call, so one listener
     * method serves every control.
     */
    enum ClickTarget {
        SwapCamera,
        Filter,
        FilterClose,
        Complete,
        DeleteClip,

        StickerIcon,
        MusicIcon,
        MusicTitle,
        MusicTrimClose,
        MusicDelete,
        MusicDeleteCheckSure,
        MusicDeleteCheckCancel,
        MusicReselect,

        FilterTemplate,

        StickerTemplate,
        StickerClose,
        StickerClear,

        Test,
        Back,
        BackIcon,
        BackCheckSure,
        BackCheckCancel,
        CountDownIcon,
        CountDown3,
        CountDown5,
        CountDownOff,
        CountDownClose,

        SpeedIcon,
        SpeedSlow,
        SpeedNormal,
        SpeedFast,
        BeautyIcon,
        BeautyLevel,
        BeautyCustom,
        BeautyCustomBack,
        BeautyClose,

    }
}
