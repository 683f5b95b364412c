/*
 * Drives the camera preview's panels and bottom buttons from recording events and the recorded
 * clip duration. The constructor reads the recording limits from a tools service and registers a
 * listener on the record output. onDestroy removes that listener, so the two calls must be paired.
 * The panel openers (speed, beauty, filter, countdown) first close whichever other panels are
 * open, then hide the bottom buttons, mute, and hide grid and flash; showSticker does the last
 * three without closing anything. onBackPressed and the closing branch of toggleFilter reverse
 * this by restoring the bottom buttons from getLastViewState(). The bottom-button state follows
 * the clip duration compared with minDuration.
 */
package app.camera.present.impl;

import android.view.View;

import app.camera.present.CameraPreviewContract;

import app.module.camera.engine.api.record.RecordApi.RecordEventListener;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.IModuleToolsService;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewBeauty;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewBottomOtherButtons;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewFilterTool;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewStickerTool;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewTopThree;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;

import camera.clips.ClipInfo;

public class CameraPreviewPresenter implements CameraPreviewContract
{
    private int maxDuration;
    /**
     * Taken from index 0 of the record limit array; once the clip duration reaches this value, the
     * bottom buttons may offer Sticker_Delete_Complete instead of Sticker_Delete.
     */
    private int minDuration;
    /**
     * Every method reaches the preview view, music helper, beauty settings and record API through
     * this host on each call rather than caching them.
     */
    private CameraPreviewContract.CountDownCallbacks view;
    /**
     * Kept in a field so onDestroy can unregister the exact instance the constructor registered.
     */
    private RecordEventListener recordStateListener;

    public CameraPreviewPresenter(final CameraPreviewContract.CountDownCallbacks view) {
        this.view = view;
        // The array needs at least two entries: index 0 becomes the minimum and index 1 the
        // maximum duration. A shorter array throws ArrayIndexOutOfBoundsException here.
        final int[] recordLimit = ModuleServiceMgr.getService(IModuleToolsService.class).getRecordLimit();
        this.maxDuration = recordLimit[1];
        this.minDuration = recordLimit[0];
        // Only start, resume, pause and stop change the UI; the effect, reset and clip-changed
        // callbacks are left empty.
        this.recordStateListener = new RecordEventListener() {
            @Override
            public void onEffectSet() {
            }

            @Override
            public void onRecordStart() {
                view.getPreviewView().getTopBar().setViewState(ICameraPreviewTopThree.ViewState.Gone);
                // Music progress is hidden only when no media item is chosen, so a picked track
                // keeps its progress visible while recording.
                if (view.getMusicHelper().getMediaItem() == null) {
                    view.getPreviewView().getSpeedTool().setMusicProgress(View.GONE);
                }
                view.getPreviewView().getSpeedTool().setAutoPauseEnabled(false);
                view.getPreviewView().getMusicTool().setBeautyEnabled(true);
            }

            @Override
            public void onRecordResume() {
                // Repeats onRecordStart step for step, so resuming after a pause restores the same
                // recording layout.
                view.getPreviewView().getTopBar().setViewState(ICameraPreviewTopThree.ViewState.Gone);
                if (view.getMusicHelper().getMediaItem() == null) {
                    view.getPreviewView().getSpeedTool().setMusicProgress(View.GONE);
                }
                view.getPreviewView().getSpeedTool().setAutoPauseEnabled(false);
                view.getPreviewView().getMusicTool().setBeautyEnabled(true);
            }

            @Override
            public void onRecordReset() {
            }

            @Override
            public void onRecordPause() {
                // Pause and stop both show the top bar again and pass false to setBeautyEnabled,
                // undoing what start and resume set.
                view.getPreviewView().getTopBar().setViewState(ICameraPreviewTopThree.ViewState.Show);
                view.getPreviewView().getMusicTool().setBeautyEnabled(false);
            }

            @Override
            public void onClipChanged(ClipInfo clipInfo) {
            }

            @Override
            public void onRecordStop() {
                view.getPreviewView().getTopBar().setViewState(ICameraPreviewTopThree.ViewState.Show);
                view.getPreviewView().getMusicTool().setBeautyEnabled(false);
            }
        };
        // The presenter listens from the moment it is built; without a later onDestroy the
        // listener stays on the record output.
        view.getCameraPro().getRecordApi().getOutput().register(this.recordStateListener);
    }

    @Override
    public void refreshClipState() {
        final ICameraPreviewView previewView = this.view.getPreviewView();
        // The same clip object is handed to the preview view as its listener and then read for
        // duration and for the speed tool position.
        final ClipInfo clipInfo = this.view.getCameraPro().getRecordApi().getClipManager();
        this.view.getPreviewView().setListener(clipInfo);
        // A single duration reading drives both the countdown tick and the displayed countdown
        // value.
        final int duration = this.view.getCameraPro().getRecordApi().getClipManager().getDuration();
        this.view.getPreviewView().getCountdown().showTick(duration);
        this.view.getPreviewView().getCountdown().showCountdownValue(duration);
        clipInfo.isEmpty();
        this.view.getPreviewView().getSpeedTool().setRecordPosition(clipInfo.getDuration());
        // Emptiness is checked before duration, so an empty clip list always gives Sticker_Music,
        // even when minDuration is 0. With minDuration 3000: empty gives Sticker_Music, 1500 gives
        // Sticker_Delete, 3000 gives Sticker_Delete_Complete.
        if (this.view.getCameraPro().getRecordApi().getClipManager().isEmpty()) {
            previewView.getBottomButtons().setViewState(ICameraPreviewBottomOtherButtons.ViewState.Sticker_Music);
        }
        else if (clipInfo.getDuration() >= this.minDuration) {
            previewView.getBottomButtons().setViewState(ICameraPreviewBottomOtherButtons.ViewState.Sticker_Delete_Complete);
        }
        else {
            previewView.getBottomButtons().setViewState(ICameraPreviewBottomOtherButtons.ViewState.Sticker_Delete);
        }
    }

    @Override
    public void showClipButtons() {
        final ICameraPreviewView previewView = this.view.getPreviewView();
        final ICameraPreviewBottomOtherButtons bottomButtons = previewView.getBottomButtons();
        // This method has no empty-list branch. Any duration below minDuration, zero included,
        // gives Sticker_Delete, and the change goes through changeViewState with true as its
        // second argument.
        if (this.view.getCameraPro().getRecordApi().getClipManager().getDuration() >= this.minDuration) {
            bottomButtons.changeViewState(ICameraPreviewBottomOtherButtons.ViewState.Sticker_Delete_Complete, true);
        }
        else {
            bottomButtons.changeViewState(ICameraPreviewBottomOtherButtons.ViewState.Sticker_Delete, true);
        }
        previewView.getMusicTool().setFrontCamera(true);
    }

    @Override
    public void showSpeedTool() {
        final ICameraPreviewView previewView = this.view.getPreviewView();
        // Each open panel is closed before the speed tool is shown, so at most one of sticker,
        // filter, countdown, beauty and speed stays open.
        if (previewView.getStickerTool().getViewState() == ICameraPreviewStickerTool.ViewState.Show_Sticker) {
            previewView.getStickerTool().setViewState(ICameraPreviewStickerTool.ViewState.Close);
        }
        if (previewView.getFilterTool().getViewState() == ICameraPreviewFilterTool.ViewState.Show) {
            previewView.getFilterTool().setViewState(ICameraPreviewFilterTool.ViewState.Gone);
        }
        if (previewView.getCountdown().isCounting()) {
            previewView.getCountdown().setCountdownEnabled(false);
        }
        // The beauty panel is closed with a null second argument and its settings are saved.
        // Leaving beauty by opening another panel therefore persists it the same way a back press
        // does.
        if (previewView.getBeauty().getViewState() != ICameraPreviewBeauty.ViewState.Gone) {
            previewView.getBeauty().setViewState(ICameraPreviewBeauty.ViewState.Gone, null);
            this.view.getBeauty().saveSettings();
        }
        previewView.getMusicTool().setGridVisible(false);
        previewView.getMusicTool().setFlashEnabled(false);
        previewView.getSpeedTool().setVisible(true);
        // The bottom buttons are hidden here; onBackPressed later brings them back through
        // getLastViewState().
        previewView.getBottomButtons().setViewState(ICameraPreviewBottomOtherButtons.ViewState.Gone);
        previewView.getMusicTool().setMuted(true);
    }

    @Override
    public void prepareRecord() {
        final ICameraPreviewView previewView = this.view.getPreviewView();
        // Grid and flash are re-enabled first, and every panel is closed, so recording starts from
        // an uncluttered preview.
        previewView.getMusicTool().setGridVisible(true);
        previewView.getMusicTool().setFlashEnabled(true);
        if (previewView.getStickerTool().getViewState() == ICameraPreviewStickerTool.ViewState.Show_Sticker) {
            previewView.getStickerTool().setViewState(ICameraPreviewStickerTool.ViewState.Close);
            // Only this path and onBackPressed pass false to setBlocking on the sticker tool.
            previewView.getStickerTool().setBlocking(false);
        }
        if (previewView.getFilterTool().getViewState() == ICameraPreviewFilterTool.ViewState.Show) {
            previewView.getFilterTool().setViewState(ICameraPreviewFilterTool.ViewState.Gone);
        }
        if (previewView.getSpeedTool().isVisible()) {
            previewView.getSpeedTool().setVisible(false);
        }
        if (previewView.getCountdown().isCounting()) {
            previewView.getCountdown().setCountdownEnabled(false);
        }
        if (previewView.getBeauty().getViewState() != ICameraPreviewBeauty.ViewState.Gone) {
            previewView.getBeauty().setViewState(ICameraPreviewBeauty.ViewState.Gone, null);
            this.view.getBeauty().saveSettings();
        }
        final ICameraPreviewBottomOtherButtons bottomButtons = previewView.getBottomButtons();
        // Sticker_Delete_Complete narrows to Complete, while Sticker_Delete and Sticker_Music
        // become Gone. Any other state, such as Gone or Complete, matches no case and is left as
        // it is.
        switch (bottomButtons.getViewState()) {
            case Sticker_Delete_Complete: {
                bottomButtons.setViewState(ICameraPreviewBottomOtherButtons.ViewState.Complete);
                break;
            }
            case Sticker_Delete:
            case Sticker_Music: {
                bottomButtons.setViewState(ICameraPreviewBottomOtherButtons.ViewState.Gone);
                break;
            }
        }
    }

    @Override
    public void showBeauty() {
        final ICameraPreviewView previewView = this.view.getPreviewView();
        if (previewView.getStickerTool().getViewState() == ICameraPreviewStickerTool.ViewState.Show_Sticker) {
            previewView.getStickerTool().setViewState(ICameraPreviewStickerTool.ViewState.Close);
        }
        if (previewView.getFilterTool().getViewState() == ICameraPreviewFilterTool.ViewState.Show) {
            previewView.getFilterTool().setViewState(ICameraPreviewFilterTool.ViewState.Gone);
        }
        if (previewView.getSpeedTool().isVisible()) {
            previewView.getSpeedTool().setVisible(false);
        }
        if (previewView.getCountdown().isCounting()) {
            previewView.getCountdown().setCountdownEnabled(false);
        }
        previewView.getMusicTool().setGridVisible(false);
        previewView.getMusicTool().setFlashEnabled(false);
        // The beauty panel opens at its Main state, then the host's beauty object is told through
        // onShow.
        previewView.getBeauty().setViewState(ICameraPreviewBeauty.ViewState.Main, null);
        this.view.getBeauty().onShow();
        previewView.getBottomButtons().setViewState(ICameraPreviewBottomOtherButtons.ViewState.Gone);
        previewView.getMusicTool().setMuted(true);
    }

    // Closes the first open panel; returns whether one was closed.
    @Override
    public boolean onBackPressed() {
        final ICameraPreviewView previewView = this.view.getPreviewView();
        // Grid, flash and sticker blocking are reset before any panel check, so they change even
        // when nothing was open and the method returns false.
        previewView.getMusicTool().setGridVisible(true);
        previewView.getMusicTool().setFlashEnabled(true);
        previewView.getStickerTool().setBlocking(false);
        // Panels are checked in this fixed order: sticker, filter, countdown, speed, beauty. When
        // several are open, only the first in this order closes per press.
        if (previewView.getStickerTool().getViewState() == ICameraPreviewStickerTool.ViewState.Show_Sticker) {
            previewView.getStickerTool().setViewState(ICameraPreviewStickerTool.ViewState.Close);
            previewView.getBottomButtons().setViewState(previewView.getBottomButtons().getLastViewState());
            previewView.getMusicTool().setMuted(false);
            return true;
        }
        if (previewView.getFilterTool().getViewState() == ICameraPreviewFilterTool.ViewState.Show) {
            previewView.getFilterTool().setViewState(ICameraPreviewFilterTool.ViewState.Gone);
            previewView.getBottomButtons().setViewState(previewView.getBottomButtons().getLastViewState());
            previewView.getMusicTool().setMuted(false);
            return true;
        }
        if (previewView.getCountdown().isCounting()) {
            previewView.getCountdown().setCountdownEnabled(false);
            previewView.getBottomButtons().setViewState(previewView.getBottomButtons().getLastViewState());
            previewView.getMusicTool().setMuted(false);
            return true;
        }
        if (previewView.getSpeedTool().isVisible()) {
            previewView.getSpeedTool().setVisible(false);
            previewView.getBottomButtons().setViewState(previewView.getBottomButtons().getLastViewState());
            previewView.getMusicTool().setMuted(false);
            return true;
        }
        if (previewView.getBeauty().getViewState() != ICameraPreviewBeauty.ViewState.Gone) {
            previewView.getBeauty().setViewState(ICameraPreviewBeauty.ViewState.Gone, null);
            previewView.getBottomButtons().setViewState(previewView.getBottomButtons().getLastViewState());
            previewView.getMusicTool().setMuted(false);
            // Beauty is the only panel whose settings are saved on back press.
            this.view.getBeauty().saveSettings();
            return true;
        }
        return false;
    }

    @Override
    public void toggleFilter() {
        final ICameraPreviewView previewView = this.view.getPreviewView();
        // A second call while the filter is shown closes it and restores buttons, sound, grid and
        // flash, so the method works as a toggle.
        if (previewView.getFilterTool().getViewState() == ICameraPreviewFilterTool.ViewState.Show) {
            previewView.getFilterTool().setViewState(ICameraPreviewFilterTool.ViewState.Gone);
            previewView.getBottomButtons().setViewState(previewView.getBottomButtons().getLastViewState());
            previewView.getMusicTool().setMuted(false);
            previewView.getMusicTool().setGridVisible(true);
            previewView.getMusicTool().setFlashEnabled(true);
            return;
        }
        // The opening path closes the other panels the same way showSpeedTool does, then shows the
        // filter.
        if (previewView.getStickerTool().getViewState() == ICameraPreviewStickerTool.ViewState.Show_Sticker) {
            previewView.getStickerTool().setViewState(ICameraPreviewStickerTool.ViewState.Close);
        }
        if (previewView.getSpeedTool().isVisible()) {
            previewView.getSpeedTool().setVisible(false);
        }
        if (previewView.getCountdown().isCounting()) {
            previewView.getCountdown().setCountdownEnabled(false);
        }
        if (previewView.getBeauty().getViewState() != ICameraPreviewBeauty.ViewState.Gone) {
            previewView.getBeauty().setViewState(ICameraPreviewBeauty.ViewState.Gone, null);
            this.view.getBeauty().saveSettings();
        }
        previewView.getMusicTool().setGridVisible(false);
        previewView.getMusicTool().setFlashEnabled(false);
        previewView.getFilterTool().setViewState(ICameraPreviewFilterTool.ViewState.Show);
        previewView.getBottomButtons().setViewState(ICameraPreviewBottomOtherButtons.ViewState.Gone);
        previewView.getMusicTool().setMuted(true);
    }

    @Override
    public void updateBottomButtons() {
        final ICameraPreviewBottomOtherButtons bottomButtons = this.view.getPreviewView().getBottomButtons();
        final int duration = this.view.getCameraPro().getRecordApi().getClipManager().getDuration();
        // Duration is compared with minDuration before the zero check. With minDuration 0, a zero
        // duration gives Sticker_Delete_Complete, not Sticker_Music. With minDuration 3000: 0
        // gives Sticker_Music, 2000 gives Sticker_Delete, 5000 gives Sticker_Delete_Complete.
        if (duration >= this.minDuration) {
            bottomButtons.setViewState(ICameraPreviewBottomOtherButtons.ViewState.Sticker_Delete_Complete);
        }
        else if (duration == 0) {
            bottomButtons.setViewState(ICameraPreviewBottomOtherButtons.ViewState.Sticker_Music);
        }
        else {
            bottomButtons.setViewState(ICameraPreviewBottomOtherButtons.ViewState.Sticker_Delete);
        }
    }

    @Override
    public void showCountdown() {
        final ICameraPreviewView previewView = this.view.getPreviewView();
        if (previewView.getStickerTool().getViewState() == ICameraPreviewStickerTool.ViewState.Show_Sticker) {
            previewView.getStickerTool().setViewState(ICameraPreviewStickerTool.ViewState.Close);
        }
        if (previewView.getFilterTool().getViewState() == ICameraPreviewFilterTool.ViewState.Show) {
            previewView.getFilterTool().setViewState(ICameraPreviewFilterTool.ViewState.Gone);
        }
        if (previewView.getSpeedTool().isVisible()) {
            previewView.getSpeedTool().setVisible(false);
        }
        if (previewView.getBeauty().getViewState() != ICameraPreviewBeauty.ViewState.Gone) {
            previewView.getBeauty().setViewState(ICameraPreviewBeauty.ViewState.Gone, null);
            this.view.getBeauty().saveSettings();
        }
        previewView.getMusicTool().setGridVisible(false);
        previewView.getMusicTool().setFlashEnabled(false);
        // The countdown is enabled without first checking isCounting; the other panels are closed
        // before it.
        previewView.getCountdown().setCountdownEnabled(true);
        previewView.getBottomButtons().setViewState(ICameraPreviewBottomOtherButtons.ViewState.Gone);
        previewView.getMusicTool().setMuted(true);
    }

    @Override
    public void showSticker() {
        // Unlike the other panel openers, this one leaves filter, speed, countdown and beauty as
        // they are.
        final ICameraPreviewView previewView = this.view.getPreviewView();
        previewView.getStickerTool().setViewState(ICameraPreviewStickerTool.ViewState.Show_Sticker);
        previewView.getBottomButtons().setViewState(ICameraPreviewBottomOtherButtons.ViewState.Gone);
        previewView.getMusicTool().setMuted(true);
        previewView.getMusicTool().setGridVisible(false);
        previewView.getMusicTool().setFlashEnabled(false);
    }

    @Override
    public void onDestroy() {
        // Unregisters the instance stored by the constructor; after this, record events no longer
        // reach the UI.
        this.view.getCameraPro().getRecordApi().getOutput().unRegister(this.recordStateListener);
    }
}
