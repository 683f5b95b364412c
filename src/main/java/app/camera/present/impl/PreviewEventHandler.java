/*
 * Receives every preview-screen event and dispatches it to the presenter's helpers, the camera and
 * analytics. onTargetClick switches on the clicked target: it handles the back flow and passes
 * whole groups of targets unchanged to the beauty, music, sticker, filter or record helper. Back
 * confirmation works through the progress bar, which is paused to ask and started again with or
 * without a FinishRunnable. Record, slider and countdown callbacks compare the clip manager's
 * duration with the record helper's limits. Its only own state is the last swap time, which
 * CameraTouchListener shares.
 */
package app.camera.present.impl;

import android.widget.Toast;

import com.privatra.dorritro.library.commonutils.ToastUtils;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.IModuleToolsService;
import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.selterel.moblle.camera.api.ICameraMgr;
import com.selterel.garvotia.module.tool.camera.record2.present.IMusicPresentHelper;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;
import com.selterel.garvotia.module.tool.camera.record2.view.CameraTouchView;

import app.R;
import app.shooting.analytics.ShootingAnalytics;

public class PreviewEventHandler implements ICameraPreviewView.CameraPreviewListener {
    public final CameraPresentImpl presenter;
    /**
     * Starts at 0, so the first swap always passes the 2000 ms check; CameraTouchListener reads
     * and writes it through get/setLastClickTime.
     */
    private long lastSwapTime;

    public PreviewEventHandler(final CameraPresentImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onTargetSelected(ICameraPreviewView.ClickTarget target) {
        // A selection is treated as a click with no tag or params.
        onTargetClick(target, null, null);
    }


    @Override
    public void onTargetClick(ICameraPreviewView.ClickTarget target, Object tag, Object params) {
        switch (target) {
            // Back is ignored for 2000 ms after attachFragment while no preview is running. An open
            // panel consumes it next. If clips exist, the user must confirm before the activity
            // finishes.
            case Back:

                if (presenter.camera.getPreviewApi().getPreviewState() == ICameraMgr.PreviewState.None
                        && System.currentTimeMillis() - CameraPresentImpl.getStartTime(presenter) < 2000) {
                    return;
                }

                if (presenter.countDown.onBackPressed()) {
                    return;
                }

                // With recorded clips, Back pauses the progress bar instead of finishing;
                // BackCheckSure or BackCheckCancel then starts it again.
                if (presenter.camera.getRecordApi().getClipManager().getClips().size() > 0) {
                    presenter.previewView.getProgressBar().pause();
                    return;
                }
                CameraPresentImpl.getActivity(presenter).finish();
                return;

            // The back icon skips the startup window and the open-panel check and goes straight to
            // the clip check.
            case BackIcon:
                if (presenter.camera.getRecordApi().getClipManager().getClips().size() > 0) {
                    presenter.previewView.getProgressBar().pause();
                    return;
                }
                CameraPresentImpl.getActivity(presenter).finish();
                break;

            case BackCheckSure:
                // A confirmed back hands FinishRunnable to the progress bar, while cancel starts
                // it with no callback.
                presenter.previewView.getProgressBar().startWithCallback(new FinishRunnable(this));
                break;

            case BackCheckCancel:
                presenter.previewView.getProgressBar().startWithCallback(null);
                break;

            case Complete:
                ShootingAnalytics.getInstance().reportShootingOperation("next");
                // Stops recording before pausing music playback.
                presenter.recordControl.stop();
                presenter.music.pausePlayback();
                return;

            case SwapCamera:
                // Swaps are throttled to one per 2000 ms: a tap 1500 ms after the last swap is
                // ignored and leaves lastSwapTime unchanged.
                if (System.currentTimeMillis() - lastSwapTime > 2000) {
                    ShootingAnalytics.getInstance().reportShootingOperation("lens_switch");
                    presenter.preview.swapCamera();
                    lastSwapTime = System.currentTimeMillis();
                }
                return;

            case CountDown3:
            case CountDown5:
            case CountDownOff:
                presenter.recordControl.onClickTarget(target, tag, params);
                return;

            case DeleteClip:
                presenter.recordControl.toggleDelete();
                return;

            case CountDownIcon:
                presenter.countDown.showCountdown();
                // Reports whether a music item is selected when the countdown panel opens.
                ShootingAnalytics.getInstance().reportShootingTimeEnter(presenter.music.getMediaItem() != null);
                return;

            case CountDownClose:
                // Closing the countdown reuses onBackPressed; its result is not needed here.
                presenter.countDown.onBackPressed();
                return;

            case BeautyIcon:
            case BeautyLevel:
            case BeautyCustom:
            case BeautyClose:
            case BeautyCustomBack:
                presenter.beauty.onClick(target, tag, params);
                return;

            case MusicIcon:
            case MusicTitle:
            case MusicTrimClose:
            case MusicDelete:
            case MusicDeleteCheckSure:
            case MusicDeleteCheckCancel:
            case MusicReselect:
                presenter.music.getRecordListener().onClick(target, tag, params);
                return;

            case StickerIcon:
            case StickerClose:
            case StickerClear:
            case StickerTemplate:
                presenter.sticker.onClickTarget(target, tag, params);
                return;

            case Filter:
            case FilterClose:
            case FilterTemplate:
                presenter.filter.onClick(target, tag, params);
                return;

            case SpeedIcon:
                ShootingAnalytics.getInstance().reportShootingOperation("speed");
                // Toggles the speed button's checked state.
                presenter.previewView.getBottomButtons().setSpeedChecked(!presenter.previewView.getBottomButtons().isSpeedChecked());
                return;

            case SpeedFast:
            case SpeedSlow:
            case SpeedNormal:
                presenter.recordControl.onClickTarget(target, tag, params);
                return;

            case Test:
                presenter.music.stopPlayback();
                return;

            default:
                return;

        }
    }

    @Override
    public void onComplete() {
        // When the recorded duration is within 30 of the record helper's maximum, pressing record
        // stops instead: with a maximum of 15000, a duration of 14980 reaches 14970 and stops.
        if (presenter.camera.getRecordApi().getClipManager().getDuration() >= presenter.recordControl.getMaxDuration() - 30) {
            presenter.recordControl.stop();
            return;
        }
        ShootingAnalytics.getInstance().reportShootingOperation("shoot");
        // Speed and countdown analytics are reported only when those tools are visible or
        // counting.
        if (presenter.previewView.getSpeedTool().isVisible()) {
            ShootingAnalytics.getInstance().reportTrimOperation("record");
        }
        if (presenter.previewView.getCountdown().isCounting()) {
            ShootingAnalytics.getInstance().reportShootingTimeOperation("record");
        }
        // The countdown presenter prepares its UI before the record helper starts recording.
        presenter.countDown.prepareRecord();
        presenter.recordControl.startRecording();
    }

    @Override
    public void onRecordStateChanged(boolean pressed) {
        // A press during a countdown cancels it; otherwise the pressed state goes to the record
        // helper, and a toast warns while the clip total is below the first entry of the tools
        // service's record limit, for example 2000 against a limit of 3000.
        if (presenter.recordControl.isCountingDown()) {
            presenter.recordControl.cancelCountdown();
        } else {
            presenter.recordControl.setClipPressed(pressed);
            if (presenter.camera.getRecordApi().getClipManager().getDuration()
                    < ModuleServiceMgr.getService(IModuleToolsService.class).getRecordLimit()[0]) {
                ToastUtils.showNotificationToast(CameraPresentImpl.getActivity(presenter),
                        CameraPresentImpl.getActivity(presenter).getResources().getString(R.string.str_tools_record_too_short), Toast.LENGTH_SHORT
                );
            }
        }
        // The bottom buttons are refreshed in both branches.
        presenter.countDown.updateBottomButtons();
    }

    @Override
    public void onSmoothChanged(int value, boolean touchEnd) {
        presenter.beauty.setSmooth(value, touchEnd);
    }

    @Override
    public void onWhiteningChanged(int value, boolean touchEnd) {
        presenter.beauty.setWhite(value, touchEnd);
    }

    @Override
    public CameraTouchView.TouchListener getTouchView() {
        return new CameraTouchListener(this);
    }

    @Override
    public void onSlimChanged(int value, boolean touchEnd) {
        presenter.beauty.setSlim(value, touchEnd);
    }

    @Override
    public IMusicPresentHelper.RecordListener getMusicListener() {
        return presenter.music.getRecordListener();
    }

    @Override
    public void onMusicChanged(int progress, boolean touchEnd) {
        // Both branches set the pause duration and seek the music to the first record size plus
        // progress, so 1000 + 500 seeks to 1500; the end of a touch resets the music, while
        // dragging stops its recording and moves the speed tool marker to clip duration plus
        // progress.
        if (touchEnd) {
            presenter.recordControl.setPauseDuration(progress);
            presenter.music.seekTo(presenter.music.getRecordSize()[0] + progress);
            presenter.music.reset();
        } else {
            presenter.recordControl.setPauseDuration(progress);
            presenter.music.seekTo(presenter.music.getRecordSize()[0] + progress);
            presenter.music.stopRecord();
            int time = presenter.camera.getRecordApi().getClipManager().getDuration();
            presenter.previewView.getSpeedTool().setRecordPosition(time + progress);
        }
        if (touchEnd) {
            ShootingAnalytics.getInstance().reportShootingTimeOperation("paused");
        }
    }

    @Override
    public void onRecordStart() {
        presenter.recordControl.finishCountdown();
    }

    @Override
    public String getMaterialName() {
        // Uses the tool params hashtag as the material name, or null without tool params.
        if (CameraPresentImpl.getToolParams(presenter) != null) {
            return CameraPresentImpl.getToolParams(presenter).hashTag;
        }
        return null;
    }

    @Override
    public MaterialInfo getMaterialInfo() {
        return CameraPresentImpl.getMaterialInfo(presenter);
    }

    @Override
    public void onBack() {
        // Stops music recording and shows a tick at the current clip duration.
        presenter.music.stopRecord();
        int time = presenter.camera.getRecordApi().getClipManager().getDuration();
        presenter.previewView.getCountdown().showTick(time);

        long pause = presenter.recordControl.getPauseDuration();
        // A pause equal to the maximum duration is reported as -1, so a pause of 15000 with a
        // maximum of 15000 sends -1.
        if (pause == presenter.recordControl.getMaxDuration()) {
            pause = -1;
        }
        ShootingAnalytics.getInstance().reportCountdownResult(presenter.recordControl.getCountdownMillis(), pause);
    }

    /**
     * Named for clicks but returns the swap timestamp, which double taps and the swap button
     * share.
     */
    public long getLastClickTime() {
        return lastSwapTime;
    }

    /**
     * Returns the value it stores.
     */
    public long setLastClickTime(long lastClickTime) {
        return (this.lastSwapTime = lastClickTime);
    }

}
