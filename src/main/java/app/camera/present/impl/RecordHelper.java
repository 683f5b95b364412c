/*
 * Drives camera recording for the preview screen: UI taps become record-engine calls, and a
 * listener registered once in the constructor reacts to engine events. Each clip change is checked
 * against a pause threshold and a hard maximum, both reduced by tailMargin, to auto-pause once or
 * to stop. On stop, every clip's camera, press mode, speed, filters and stickers are reported, and
 * the editor opens with the clips and stream size. Starting goes straight to the engine or through
 * a countdown, tracked by countingDown, which finishCountdown or cancelCountdown must close;
 * reportMaterials re-reports the same materials under the upload source.
 */
package app.camera.present.impl;

import com.privatra.jallarix.common.MSize;
import com.dordeno.dorritro.materialstatistics.MaterialStatisticsManager;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.IModuleToolsService;
import com.lorlavia.mobile.tools.service.camera.bean.CameraStickerObject;
import com.lorlavia.mobile.tools.service.camera.bean.RecordClip;
import com.lorlavia.mobile.tools.service.camera.bean.RecordOutParams;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.lorlavia.mobile.tools.service.tool.launcher.ToolActivitiesParams;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewBottomOtherButtons;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewCountdown;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewTopThree;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;
import app.shooting.analytics.ShootingAnalytics;
import app.module.camera.engine.api.record.RecordApi.RecordEventListener;
import camera.clips.ClipInfo;
import app.camera.present.RecordControl;
import com.selterel.moblle.camera.api.ICameraMgr;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RecordHelper implements RecordControl {
    @SuppressWarnings({"UnusedDeclaration"})
    private static final String TAG = "RecordHelper";
    private RecordCallbacks context;
    /**
     * Hard upper limit on total clip duration; onClipChanged calls stop once the duration comes
     * within tailMargin of it. It starts from the second entry of the tool service's record limit,
     * and setMaxDuration can replace it.
     */
    private int maxDuration = ModuleServiceMgr.getService(IModuleToolsService.class).getRecordLimit()[1];
    /**
     * Threshold at which recording auto-pauses once. After it fires, onClipChanged raises it to
     * maxDuration, so the pause branch cannot fire again and only the stop check remains.
     */
    private int pauseDuration = ModuleServiceMgr.getService(IModuleToolsService.class).getRecordLimit()[1];
    /**
     * Subtracted from both thresholds so the action fires slightly early, in the same units as the
     * clip duration. For example, if maxDuration were 15000, a duration of 14970 would already
     * trigger stop.
     */
    private int tailMargin = 30;
    /**
     * Zero means startRecording starts the engine at once; 3000 or 5000 means it shows a countdown
     * first.
     */
    private int countdownMillis = 0;  // ms
    /**
     * True from startRecording with a countdown set until finishCountdown or cancelCountdown
     * clears it; both of those methods do nothing unless it is set.
     */
    private boolean countingDown = false;
    /**
     * Toggled by toggleDelete: the first call arms deletion and the second removes the last clip.
     * startRecording disarms it.
     */
    private boolean deleteMode;

    private ITemplateService2 templateService;

    public RecordHelper(final RecordCallbacks callbacks) {
        this.context = callbacks;
        templateService = ModuleServiceMgr.getService(ITemplateService2.class);
        // The listener is registered once per helper and reads the shared callbacks on every
        // event, so every later engine event reaches this instance.
        context.getCameraPro().getRecordApi().getOutput().register(new RecordEventListener() {
            @Override
            public void onRecordStart() {
            }

            @Override
            public void onRecordPause() {
            }

            @Override
            public void onRecordResume() {
            }

            @Override
            public void onEffectSet() {
            }

            @Override
            public void onRecordReset() {
                // After a reset, the countdown tick shows the duration the clip manager still
                // holds.
                int totalRecordTime = context.getCameraPro().getRecordApi().getClipManager().getDuration();
                context.getPreviewView().getCountdown().showTick(totalRecordTime);
            }

            @Override
            public void onRecordStop() {
                // The clip manager is read once here, and both the tick and the report below use
                // its duration and clips.
                final ClipInfo clipInfo = context.getCameraPro().getRecordApi().getClipManager();
                context.getPreviewView().getCountdown().showTick(clipInfo.getDuration());
                MSize streamSize = context.getCameraPro().getRecordApi().getRecordSize();
                LinkedList<RecordClip> recordClips = clipInfo.getClips();

                List<Long> filters = new ArrayList<>();
                ArrayList<CameraStickerObject> faceStickers = new ArrayList<>();
                // Each of these is a bit set combining every clip. For cameraId, camera 0 sets bit
                // 0 (value 1) and camera 1 sets bit 4 (value 16), so a recording mixing both
                // cameras reports 17; a camera id other than 0 or 1 adds nothing.
                int cameraId = 0, isPress = 0, slowClick = 0;
                for (RecordClip recordClip : recordClips) {
                    if (recordClip.cameraId == 0) {
                        cameraId |= 1;
                    } else if (recordClip.cameraId == 1) {
                        cameraId   |= 1 << 4;
                    }

                    // Filters and stickers are de-duplicated across clips with List.contains, so
                    // each distinct id is reported once, even when many clips use it. Long ids
                    // compare by value.
                    for (Long filter : recordClip.filters) {
                        if (!filters.contains(filter)) {
                            filters.add(filter);
                        }
                    }
                    for (CameraStickerObject id : recordClip.faceStickers) {
                        if (!faceStickers.contains(id)) {
                            faceStickers.add(id);
                        }
                    }
                    // Press clips set 16 and click clips set 1, so a mix of both reports 17.
                    if (recordClip.isPress) {
                        isPress |= 1 << 4;
                    } else {
                        isPress |= 1;
                    }

                    // The speeds match the literals set in onClickTarget, so exact float
                    // comparison holds. A speed outside 0.5, 1 and 2 sets no bit.
                    if (recordClip.speed == 1f) {
                        slowClick |= 1 << 4;
                    } else if (recordClip.speed == 2f) {
                        slowClick |= 1 << 8;
                    } else if (recordClip.speed == 0.5f) {
                        slowClick |= 1;
                    }
                }

                // Music counts as present when the music API holds a media item. This is reported
                // separately from the editor's music check below, which asks the music helper.
                boolean isMusic = context.getCameraPro().getMusicApi().getMediaItem() != null;

                ShootingAnalytics.getInstance().reportShootingResult(
                        clipInfo.getDuration(),
                        clipInfo.getClips().size(),
                        filters.size(),
                        cameraId,
                        faceStickers.size(),
                        isMusic,
                        isPress,    // 1 点击拍  16 按住拍
                        slowClick   // 1 快  16 默认 256 慢
                );

                // As in the filter loop below, a sticker whose template lookup returns null is
                // skipped.
                for (CameraStickerObject id : faceStickers) {
                    VidTemplate vidTemplate = templateService.getVidTemplateByTtidLong(id.getId());
                    if (vidTemplate == null) {
                        continue;
                    }
                    ShootingAnalytics.getInstance().reportStickerConfirm(vidTemplate, id.isAutoConfirm());

                    ToolActivitiesParams params = context.getToolParams();
                    // Reported with From.camera and the material info's video pid and step. The
                    // hash tag is null when no tool params exist.
                    MaterialStatisticsManager.getInstance().reportConfirm(vidTemplate.getTtidLong(), MaterialStatisticsManager.Type.facial_sticker, MaterialStatisticsManager.MusicSubtype.none,
                            MaterialStatisticsManager.From.camera, context.getMaterialInfo().getVideoPid(), params == null ? null : params.hashTag,
                            context.getMaterialInfo().getMaterialStep());
                }

                for (Long id : filters) {
                    VidTemplate vidTemplate = templateService.getVidTemplateByTtidLong(id);
                    if (vidTemplate != null) {
                        ShootingAnalytics.getInstance().reportFilterConfirm(vidTemplate);

                        ToolActivitiesParams params = context.getToolParams();
                        MaterialStatisticsManager.getInstance().reportConfirm(vidTemplate.getTtidLong(), MaterialStatisticsManager.Type.camera_filter, MaterialStatisticsManager.MusicSubtype.none,
                                MaterialStatisticsManager.From.camera, context.getMaterialInfo().getVideoPid(), params == null ? null : params.hashTag,
                                context.getMaterialInfo().getMaterialStep());
                    }
                }

                // The editor receives the same clip list that was reported, plus the engine's
                // record size. Music params are passed only when the music helper reports music,
                // otherwise null.
                final RecordOutParams result = new RecordOutParams(recordClips, streamSize.width, streamSize.height);
                ModuleServiceMgr.getService(IEditorService.class).openNormalEditorForCamera(
                        context.getActivity(),
                        context.getToolParams(),
                        !callbacks.getMusicHelper().hasMusic() ? null : context.getMusicHelper().getMusicParams(),
                        result,
                        context.getMaterialInfo(),
                        faceStickers);
            }

            @Override
            public void onClipChanged(ClipInfo clip) {
                // The preview view receives the updated clip info before the duration checks, so
                // its state matches the new clip list.
                context.getPreviewView().setListener(clip);

                final int duration = clip.getDuration();
                // Once the duration reaches the minimum record limit (the first entry), the bottom
                // buttons switch to Complete. This is skipped when they already show Complete or
                // Sticker_Delete_Complete, so the sticker-delete variant is not overwritten.
                if (duration >= ModuleServiceMgr.getService(IModuleToolsService.class).getRecordLimit()[0]) {
                    ICameraPreviewBottomOtherButtons bottomOtherButtons = context.getPreviewView().getBottomButtons();
                    if (bottomOtherButtons.getViewState() != ICameraPreviewBottomOtherButtons.ViewState.Complete &&
                            bottomOtherButtons.getViewState() != ICameraPreviewBottomOtherButtons.ViewState.Sticker_Delete_Complete) {
                        bottomOtherButtons.setViewState(ICameraPreviewBottomOtherButtons.ViewState.Complete);
                    }
                }

                // Stop is checked first, so if one update crosses both thresholds the recording
                // stops instead of pausing.
                if (duration >= maxDuration - tailMargin) {
                    RecordHelper.this.stop();
                } else if (duration >= pauseDuration - tailMargin) {
                    pauseDuration = maxDuration;
                    // setClipPressed(false) pauses the engine and marks the current clip's isPress
                    // as true. The countdown then shows the new limit, the clip buttons reappear,
                    // and beauty is disabled on the music tool.
                    setClipPressed(false);
                    context.getPreviewView().getCountdown().updateCountdown(pauseDuration, true, false);
                    context.getCountDown().showClipButtons();
                    context.getPreviewView().getMusicTool().setBeautyEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClickTarget(ICameraPreviewView.ClickTarget target, Object from, Object to) {
        switch (target) {
            case CountDown3:
                // Only the delay is stored here; startRecording reads it to decide whether to
                // count down first.
                countdownMillis = 3000;
                context.getPreviewView().getCountdown().setCountdownTime(ICameraPreviewCountdown.CountdownTime.C3000);
                ShootingAnalytics.getInstance().reportShootingTimeOperation("countdown");
                break;
            case CountDown5:
                countdownMillis = 5000;
                context.getPreviewView().getCountdown().setCountdownTime(ICameraPreviewCountdown.CountdownTime.C5000);
                ShootingAnalytics.getInstance().reportShootingTimeOperation("countdown");
                break;
            case CountDownOff:
                countdownMillis = 0;
                context.getPreviewView().getCountdown().setCountdownTime(ICameraPreviewCountdown.CountdownTime.Off);
                ShootingAnalytics.getInstance().reportShootingTimeOperation("countdown");
                break;
            case SpeedSlow:
                // The value 2f is the slow setting and 0.5f the fast one; onRecordStop and
                // reportRecordEnd read speed with this same mapping.
                context.getCameraPro().getRecordApi().setSpeed(2f);
                context.getPreviewView().getBottomButtons().setSpeedState(ICameraPreviewBottomOtherButtons.SpeedState.Slow);
                break;
            case SpeedNormal:
                context.getCameraPro().getRecordApi().setSpeed(1f);
                context.getPreviewView().getBottomButtons().setSpeedState(ICameraPreviewBottomOtherButtons.SpeedState.Normal);
                break;
            case SpeedFast:
                context.getCameraPro().getRecordApi().setSpeed(0.5f);
                context.getPreviewView().getBottomButtons().setSpeedState(ICameraPreviewBottomOtherButtons.SpeedState.Fast);
                break;
        }
    }

    @Override
    public void reportMaterials() {
        // Every level of the camera chain is null-checked, so calling this before the camera is
        // ready reports nothing.
        if (context == null || context.getCameraPro() == null) {
            return;
        }
        if (context.getCameraPro().getRecordApi() == null) {
            return;
        }
        if (context.getCameraPro().getRecordApi().getClipManager() == null) {
            return;
        }
        // Collection follows the same de-duplication as onRecordStop, but no shooting analytics
        // are sent; only material confirmations are sent, with From.camera_upload.
        LinkedList<RecordClip> recordClips = context.getCameraPro().getRecordApi().getClipManager().getClips();
        List<Long> filters = new ArrayList<>();
        List<CameraStickerObject> faceStickers = new ArrayList<>();
        for (RecordClip recordClip : recordClips) {
            for (Long filter : recordClip.filters) {
                if (!filters.contains(filter)) {
                    filters.add(filter);
                }
            }
            for (CameraStickerObject id : recordClip.faceStickers) {
                if (!faceStickers.contains(id)) {
                    faceStickers.add(id);
                }
            }
        }
        // A sticker whose template is not found makes vidTemplate null here and is skipped, as in onRecordFinish.
        for (CameraStickerObject id : faceStickers) {
            VidTemplate vidTemplate = templateService.getVidTemplateByTtidLong(id.getId());
            if (vidTemplate == null) {
                continue;
            }
            ToolActivitiesParams params = context.getToolParams();
            MaterialStatisticsManager.getInstance().reportConfirm(vidTemplate.getTtidLong(), MaterialStatisticsManager.Type.facial_sticker, MaterialStatisticsManager.MusicSubtype.none,
                    MaterialStatisticsManager.From.camera_upload, context.getMaterialInfo().getVideoPid(), params == null ? null : params.hashTag,
                    context.getMaterialInfo().getMaterialStep());
        }
        for (Long id : filters) {
            VidTemplate vidTemplate = templateService.getVidTemplateByTtidLong(id);
            if (vidTemplate != null) {
                ToolActivitiesParams params = context.getToolParams();
                MaterialStatisticsManager.getInstance().reportConfirm(vidTemplate.getTtidLong(), MaterialStatisticsManager.Type.camera_filter, MaterialStatisticsManager.MusicSubtype.none,
                        MaterialStatisticsManager.From.camera_upload, context.getMaterialInfo().getVideoPid(), params == null ? null : params.hashTag,
                        context.getMaterialInfo().getMaterialStep());
            }
        }
    }

    @Override
    public long getCountdownMillis() {
        return countdownMillis;
    }

    @Override
    public void finishCountdown() {
        // The flag is cleared before recording starts, so a second finish call has no effect.
        if (countingDown) {
            countingDown = false;
            reportRecordEnd();
        }
    }

    private void reportRecordEnd() {
        // The current speed is mapped to a label. The second argument tells whether earlier clips
        // exist (duration not 0), which separates a resume from a first start. Recording starts
        // after reporting, so both the no-countdown path and finishCountdown begin here.
        float speed = context.getCameraPro().getRecordApi().getSpeed();
        String speedStr;
        if (speed == 1f) {
            speedStr = "normal";
        } else if (speed == 2f) {
            speedStr = "slow";
        } else if (speed == 0.5f) {
            speedStr = "fast";
        } else {
            speedStr = "notClear";
        }
        ShootingAnalytics.getInstance().reportSpeedResult(speedStr, context.getCameraPro().getRecordApi().getClipManager().getDuration() != 0);
        context.getCameraPro().getRecordApi().startRecording();
    }

    @Override
    public void setMaxDuration(int time) {
        this.maxDuration = time;
    }

    @Override
    public long getMaxDuration() {
        return maxDuration;
    }

    @Override
    public void setPauseDuration(int time) {
        pauseDuration = time;
        // The countdown is redrawn with the new pause point. Only the pause value is changed;
        // maxDuration is left alone.
        context.getPreviewView().getCountdown().updateCountdown(pauseDuration, false, true);
    }

    @Override
    public void cancelCountdown() {
        if (countingDown) {
            countingDown = false;
            // The top bar that startRecording hid is shown again only here or, if the countdown
            // completes, elsewhere; finishCountdown does not restore it itself.
            context.getPreviewView().getCountdown().cancel();
            context.getPreviewView().getTopBar().setViewState(ICameraPreviewTopThree.ViewState.Show);
        }
    }

    @Override
    public long getPauseDuration() {
        return pauseDuration;
    }

    @Override
    public void setClipPressed(boolean isClick) {
        // Recording pauses first, so the flag lands on the clip that just ended. The stored
        // isPress is the inverse of the argument: false stores true.
        context.getCameraPro().getRecordApi().pauseRecording();
        RecordClip clip = context.getCameraPro().getRecordApi().getClipManager().getCurrentClip();
        if (clip != null) {
            clip.isPress = !isClick;
        }
    }

    @Override
    public void startRecording() {
        // Starting a recording leaves delete mode, so a later toggleDelete arms deletion again
        // rather than removing a clip.
        if (deleteMode) {
            deleteMode = false;
            context.getPreviewView().getMusicTool().setTouchEnabled(deleteMode);
        }
        if (countdownMillis == 0) {
            reportRecordEnd();
        } else {
            // The engine does not start here; the countdown view must later call finishCountdown,
            // or cancelCountdown to abort.
            countingDown = true;
            context.getPreviewView().getCountdown().hideCountdown();
            context.getPreviewView().getTopBar().setViewState(ICameraPreviewTopThree.ViewState.Gone);
        }
    }

    @Override
    public void toggleDelete() {
        // Deletion happens only on the second call, while delete mode is armed. The clip buttons
        // are refreshed after the last clip is undone.
        if (deleteMode) {
            ShootingAnalytics.getInstance().reportShootingOperation("delete");
            context.getCameraPro().getRecordApi().undoLastClip();
            context.getCountDown().refreshClipState();
        }
        deleteMode = !deleteMode;
        // Touch on the music tool is enabled only while delete mode is armed.
        context.getPreviewView().getMusicTool().setTouchEnabled(deleteMode);
    }

    @Override
    public boolean isCountingDown() {
        return countingDown;
    }

    @Override
    public boolean isRecording() {
        // Only the Ing state counts as recording, so a paused engine reports false.
        return context.getCameraPro().getRecordApi().getRecordState() == ICameraMgr.RecordState.Ing;
    }

    @Override
    public void stop() {
        // The music tool is reset and the clip buttons are shown before the engine stops. The clip
        // handling and editor launch are in onRecordStop, registered in the constructor.
        context.getPreviewView().getMusicTool().reset();
        context.getCountDown().showClipButtons();
        context.getCameraPro().getRecordApi().stopRecording();
    }
}
