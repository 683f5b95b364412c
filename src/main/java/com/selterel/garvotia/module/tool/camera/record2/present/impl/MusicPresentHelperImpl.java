/*
 * Keeps the camera's background music state: a selected media item with a start/end window, and a
 * separate theme track loaded by playMusic. The selected item arrives from setMusicParams, the
 * selector dialog or a fixed built-in item. Each of these stores the item and window and then
 * calls rebuildTimeline, which replaces the player and waveform extractor and pushes the window to
 * the preview widgets, record controls and engine music API. Record events registered in the
 * constructor restart or pause playback. The listener from getRecordListener handles trim and
 * click events, and records edits as flags for analytics.
 */
package com.selterel.garvotia.module.tool.camera.record2.present.impl;

import android.text.TextUtils;
import android.view.View;

import app.asset.FileUtils;
import app.media.audio.core.player.MusicPlayer;
import app.shooting.analytics.ShootingAnalytics;
import app.audio.AudioPcmExtractor;
import lrc.LyricLoader;
import app.module.camera.engine.api.record.RecordApi.RecordEventListener;
import camera.clips.ClipInfo;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.IModuleToolsService;
import com.lorlavia.mobile.tools.service.camera.bean.RecordClip;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.IMusicSelectService2;
import com.lorlavia.mobile.tools.service.music.MusicDialogSelectionListener;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tool.music.MusicOutParams;
import com.selterel.mobile.engineapi.tool.IEngineUtilPro;
import com.selterel.garvotia.module.tool.camera.record2.present.IMusicPresentHelper;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewTopThree;
import com.selterel.garvotia.module.tool.camera.record2.ui.ICameraPreviewView;

import java.util.LinkedList;

/**
 * 音乐选择 + 编辑器封装
 */
public class MusicPresentHelperImpl implements IMusicPresentHelper {

    /**
     * Bits OR-ed into editFlags during one trim session. onTrimFinish turns them into the
     * analytics string: for example 0x1|0x4 = 5 gives "trim,delete".
     */
    public static final int TRIM_FLAG = 0x1;
    public static final int CHANGE_MUSIC_FLAG = 0x2;
    public static final int DELETE_FLAG = 0x4;

    /**
     * Record length bounds from the tools service, with index 0 as the minimum and index 1 as the
     * maximum. maxLength caps every selected window and is the default end when no music is
     * chosen.
     */
    private int minLength;
    private int maxLength;
    private IMusicPresentHelper.PlayState playState = PlayState.None;
    private IMusicPresentHelper.PresentRequest host;
    private MusicPlayer player;
    private AudioPcmExtractor audioExtractor;
    private MediaItem selectedItem;
    /**
     * Window inside the music file. endPos - startPos is the length pushed to the progress bar and
     * to the record control's max duration.
     */
    private int startPos, endPos;
    /**
     * Last target given to seekTo. reset replays the stretch that ends here.
     */
    private int recordEnd;
    /**
     * Range played by resumePlayback, and replayed from previewStart by the player listener while
     * in Preview state.
     */
    private int previewStart, previewEnd;
    private String lrcPath;
    private boolean clipped;
    private int editFlags = 0;
    private boolean destroyed;
    /**
     * recording is set only by playMusic when a theme file exists, and is cleared by
     * rebuildTimeline whenever an item is selected. While it is set, release plays the whole theme
     * file from 0.
     */
    private boolean recording, looping;
    /**
     * Set when a theme track is loaded, so that the next onEffectSet from the record output
     * restarts playback exactly once.
     */
    private boolean pendingReload;
    private RecordListener musicListener;

    /**
     * Reads the length limits, then listens to the record output: playback restarts on start and
     * resume and pauses on stop. On pause it stops only if no theme track is loaded.
     */
    public MusicPresentHelperImpl(PresentRequest host) {
        this.host = host;
        int[] limits = ModuleServiceMgr.getService(IModuleToolsService.class).getRecordLimit();
        maxLength = limits[1];
        minLength = limits[0];
        host.getCameraPro().getRecordApi().getOutput().register(new RecordEventListener() {
            @Override
            public void onClipChanged(ClipInfo clipInfo) {

            }

            @Override
            public void onRecordStart() {
                release();
            }

            @Override
            public void onRecordReset() {

            }

            @Override
            public void onRecordResume() {
                release();
            }

            @Override
            public void onRecordPause() {
                // A theme track keeps playing across a record pause; selected music stops.
                if (!recording) pausePlayback();
            }

            @Override
            public void onRecordStop() {
                pausePlayback();
            }

            @Override
            public void onEffectSet() {
                // The flag is cleared before release so that later effect events do not restart
                // playback again.
                if (pendingReload) {
                    pendingReload = false;
                    release();
                }
            }
        });
    }


    /**
     * 设置预览播放的区间
     */
    @Override
    public void setVideoSize(int start, int end) {
        // Stored even without a player, so a later resumePlayback still uses this range.
        previewStart = start;
        previewEnd = end;
        if (selectedItem != null && player != null) {
            // setRange takes a start and a length: start 3000, end 15000 gives length 12000.
            player.setRange(start, end - start);
        }
    }

    @Override
    public MusicOutParams getMusicParams() {
        // null tells callers no music is selected. Otherwise the length is endPos - startPos.
        if (selectedItem == null) return null;
        return new MusicOutParams(startPos, endPos - startPos, selectedItem.path, null);
    }

    @Override
    public boolean hasMusic() {
        // Reports the theme-track flag, not whether selectedItem is set.
        return recording;
    }

    /**
     * 加载内置的示例音乐
     */
    @Override
    public void stopPlayback() {
        // Loads a fixed built-in item with the window 0..maxLength, whatever the item's duration,
        // then rebuilds the timeline and player.
        selectedItem = new MediaItem();
        selectedItem.artist = "Arijit Singh";
        selectedItem.date = 0L;
        selectedItem.displayTitle = "Dil Royi Jaaye";
        selectedItem.duration = 49000L;
        selectedItem.mediaId = "1950763166";
        selectedItem.path = "/storage/emulated/0/LorlaVia/Templates/music/1950763166.mp3";
        selectedItem.title = "Dil Royi Jaaye";
        endPos = maxLength;
        startPos = 0;
        lrcPath = "/storage/emulated/0/LorlaVia/Templates/music/1950763166.lrc";
        rebuildTimeline();
    }

    /**
     * 播放区间: 录制结束点前 2 秒, 不早于已录制的时长
     */
    @Override
    public void seekTo(int target) {
        // Stored before the null check, so reset can use it once a player exists.
        recordEnd = target;
        if (selectedItem == null || player == null) {
            return;
        }
        int mInterval = 2000;
        int durationTmp = host.getCameraPro().getRecordApi().getClipManager().getDuration();
        // The window starts two seconds' worth (2000) before the target but never before the
        // recorded duration. Target 10000 with 5000 recorded gives start 8000, length 2000; with
        // 9000 recorded it gives start 9000, length 1000. Only the range is set; nothing plays.
        int startPos = recordEnd - mInterval;
        if (startPos < durationTmp) {
            startPos = durationTmp;
        }
        player.setRange(startPos, recordEnd - startPos);
    }

    @Override
    public void setMusicParams(MusicOutParams params) {
        // Missing params or path leave the current selection untouched.
        if (params == null || TextUtils.isEmpty(params.mMusicFilePath)) {
            return;
        }
        MediaItem item = ModuleServiceMgr.getService(IMusicSelectService2.class).getMediaItemByPath(host.getActivity(), params.mMusicFilePath);
        if (item == null) {
            return;
        }
        selectedItem = item;
        lrcPath = params.lyricPath;
        // The length is capped at maxLength: start 5000, length 70000, max 60000 gives end 65000.
        int limit = params.mMusicLength;
        if (limit > maxLength) limit = maxLength;

        startPos = params.mMusicStartPos;
        endPos = startPos + limit;

        // A zero duration is replaced by the window length, so waveform extraction and the clipped
        // check in rebuildTimeline have a span to work with.
        if (item.duration == 0) {
            item.duration = limit;
        }
        rebuildTimeline();
    }

    @Override
    public void startRecord() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public MediaItem getMediaItem() {
        return selectedItem;
    }

    @Override
    public PlayState getPlayState() {
        return playState;
    }

    @Override
    public void pausePlayback() {
        if (player != null) {
            player.pause();
        }
    }

    // 继续播放音乐 只播放选择的音乐
    @Override
    public void resumePlayback() {
        // Without a selection there is nothing to preview. Without a player the call does nothing
        // either.
        if (selectedItem == null) return;
        // 重新开始播放
        if (player != null) {
            // Preview always runs at normal speed, whatever the record speed, from the start of
            // the stored preview range.
            player.setSpeed(1);
            player.setRange(previewStart, previewEnd - previewStart);
            player.seekTo(previewStart);
            player.play();
            playState = PlayState.Preview;
        }
    }

    // 重新播放所有片段
    @Override
    public void release() {
        // Sum of the recorded clip durations. It is used only for the seek position of selected
        // music.
        LinkedList<RecordClip> recordClipList = host.getCameraPro().getRecordApi().getClipManager().getClips();
        float speed = host.getCameraPro().getRecordApi().getSpeed();
        int totalDur = 0;
        for (RecordClip clip : recordClipList) {
            totalDur += clip.getDuration();
        }
        // Theme track: whole file (length -1) from 0 at normal speed.
        if (recording) {
            if (player != null) {
                player.setSpeed(1);
                player.setRange(0, -1);
                player.seekTo(0);
                player.play();
                playState = PlayState.Record;
            }
        } else if (player != null && selectedItem != null) {
            // Selected music is slowed or sped up by the record speed, with its window divided by
            // that speed. Start 4000, end 16000, speed 2 and 6000 recorded give rate 0.5, range
            // 2000 with length 6000, and seek (6000+4000)/2 = 5000.
            player.setSpeed(1 / speed);
            player.setRange((int) (startPos / speed), (int) ((endPos - startPos) / speed));
            player.seekTo((int) ((totalDur + startPos) / speed));
            player.play();
            playState = PlayState.Record;
        }
    }

    @Override
    public int[] getRecordSize() {
        // A new array each call, holding the current window.
        return new int[]{startPos, endPos};
    }

    @Override
    public void stopRecord() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onSizeChanged(int start, int end) {
        // Updates the stored window, engine range, progress total and max record duration, but not
        // the player range. The trim callbacks call setVideoSize right after for that.
        startPos = start;
        endPos = end;
        host.getCameraPro().getMusicApi().setMediaItemRange(selectedItem, start, end);
        host.getPreviewView().setTotalProgress(end - start);
        host.getRecordControl().setMaxDuration(end - start);
    }

    @Override
    public void playMusic(String selectTheme, boolean loop) {
        looping = loop;
        // An existing theme file replaces any selected music. recording is set before
        // clearSelection, so rebuildTimeline releases the old player and leaves the flag alone;
        // the theme player is created afterwards.
        if (!TextUtils.isEmpty(selectTheme) && FileUtils.exists(selectTheme)) {
            recording = true;
            pendingReload = true;
            clearSelection();
            player = new MusicPlayer(selectTheme);
            player.setListener(playerListener);
        } else {
            // An empty or missing theme path clears the flag and pauses the current player, which
            // is kept.
            recording = false;
            pausePlayback();
        }
    }

    // 重新播放最后的音乐
    @Override
    public void reset() {
        // Replays the same window that seekTo computes, at normal speed. The AutoPause state makes
        // onPlayerPlaying update the countdown and onPlayerStop loop it.
        if (selectedItem == null || player == null) {
            return;
        }
        int mInterval = 2000;
        int durationTmp = host.getCameraPro().getRecordApi().getClipManager().getDuration();
        int startPos = recordEnd - mInterval;
        if (startPos < durationTmp) {
            startPos = durationTmp;
        }
        player.setSpeed(1);
        player.setRange(startPos, recordEnd - startPos);
        player.seekTo(startPos);
        player.play();
        playState = PlayState.AutoPause;
    }

    @Override
    public void onDestroy() {
        // destroyed makes later extractor callbacks and dialog dismissals return early. The
        // listener is also detached here so no more waveform data arrives.
        destroyed = true;
        if (audioExtractor != null) {
            audioExtractor.setListener(null);
        }
        if (player != null) {
            player.release();
        }
        playState = PlayState.None;
    }

    @Override
    public RecordListener getRecordListener() {
        // Built lazily once and reused, so every caller shares the same editFlags.
        if (musicListener == null) {
            musicListener = new RecordListener() {
                @Override
                public void onTrimEnter() {
                    // Each trim session starts with no flags.
                    editFlags = 0;
                }

                @Override
                public void onTrimEndChanged(int start, int end, boolean setFinal) {
                    // Dragging the end handle updates the window and the player range. The
                    // countdown and analytics are updated only when setFinal marks the drag as
                    // finished.
                    editFlags |= TRIM_FLAG;
                    onSizeChanged(start, end);
                    setVideoSize(start, end);
                    if (setFinal) {
                        host.getPreviewView().getCountdown().setProgressRange(start, end);
                        host.getPreviewView().getCountdown().updateCountdown(end - start, true, false);
                    }
                    if (setFinal) {
                        ShootingAnalytics.getInstance().reportTrimOperation("trim");
                    }
                }

                @Override
                public void onTrimFinish() {
                    // startRecord only pauses the player here. The report carries the final window
                    // length and the flags, with "none" when editFlags is 0.
                    startRecord();
                    StringBuffer params = new StringBuffer();
                    if ((editFlags & TRIM_FLAG) != 0) params.append("trim,");
                    if ((editFlags & CHANGE_MUSIC_FLAG) != 0) params.append("change_music,");
                    if ((editFlags & DELETE_FLAG) != 0) params.append("delete");
                    if (editFlags == 0) params.append("none");
                    ShootingAnalytics.getInstance().reportTrimResult(endPos - startPos, params.toString());
                }

                @Override
                public void onTrimStartChanged(int start, int end, boolean setFinal) {
                    editFlags |= TRIM_FLAG;
                    // While the start handle moves, music stays paused. Once it is final, preview
                    // replays from the new start through resumePlayback.
                    onSizeChanged(start, end);
                    setVideoSize(start, end);
                    //播放音乐
                    if (!setFinal) {
                        startRecord();
                    } else {
                        resumePlayback();
                    }
                    // The speed tool's record marker and selected effect follow the new start.
                    host.getPreviewView().getSpeedTool().setRecordPosition(start);
                    host.getPreviewView().getSpeedTool().setSelectedEffect(start);

                    if (setFinal) {
                        host.getPreviewView().getCountdown().setProgressRange(start, end);
                        host.getPreviewView().getCountdown().updateCountdown(end - start, true, false);
                    }
                    if (setFinal) {
                        ShootingAnalytics.getInstance().reportTrimOperation("trim");
                    }
                }


                @Override
                public void onClick(ICameraPreviewView.ClickTarget target, Object data, Object extra) {
                    switch (target) {
                        // Closing the trim panel restores the top bar, the grid, the bottom
                        // buttons' last state and the sound.
                        case MusicTrimClose: {
                            ICameraPreviewView mAttachedView = host.getPreviewView();
                            mAttachedView.getTopBar().setViewState(ICameraPreviewTopThree.ViewState.Show);
                            mAttachedView.getMusicTool().setGridVisible(true);
                            mAttachedView.getSpeedTool().setVisible(false);
                            mAttachedView.getBottomButtons().setViewState(mAttachedView.getBottomButtons().getLastViewState());
                            mAttachedView.getMusicTool().setMuted(false);
                        }
                        break;
                        case MusicDelete: {
                            // 删除音乐
                            host.getPreviewView().getProgressBar().reset();
                        }
                        break;
                        case MusicReselect:
                            // 切换音乐
                            editFlags |= CHANGE_MUSIC_FLAG;
                            ShootingAnalytics.getInstance().reportTrimOperation("music_library");
                            ICameraPreviewView mCameraPreviewView = host.getPreviewView();
                            mCameraPreviewView.getTopBar().setViewState(ICameraPreviewTopThree.ViewState.Show);
                            mCameraPreviewView.getMusicTool().setGridVisible(true);
                            mCameraPreviewView.getBottomButtons().setViewState(mCameraPreviewView.getBottomButtons().getLastViewState());
                            mCameraPreviewView.getMusicTool().setMuted(false);
                            mCameraPreviewView.getSpeedTool().setVisibleAnimated(false, new Runnable() {
                                @Override
                                public void run() {
                                    showMusicSelector();
                                }
                            });
                            break;
                        case MusicDeleteCheckSure:
                            editFlags |= DELETE_FLAG;
                            ShootingAnalytics.getInstance().reportTrimOperation("delete");
                            // The selection is cleared only after the progress bar's finishing
                            // animation, then the views are restored as on close.
                            host.getPreviewView().getProgressBar().finishWithCallback(new Runnable() {
                                @Override
                                public void run() {
                                    clearSelection();
                                    ICameraPreviewView mCameraPreviewView = host.getPreviewView();
                                    mCameraPreviewView.getTopBar().setViewState(ICameraPreviewTopThree.ViewState.Show);
                                    mCameraPreviewView.getMusicTool().setGridVisible(true);
                                    mCameraPreviewView.getSpeedTool().setVisible(false);
                                    mCameraPreviewView.getBottomButtons().setViewState(mCameraPreviewView.getBottomButtons().getLastViewState());
                                    mCameraPreviewView.getMusicTool().setMuted(false);
                                }
                            });
                            break;
                        case MusicDeleteCheckCancel:
                            // 点击删除的 取消
                            host.getPreviewView().getProgressBar().stop();
                            break;
                        case MusicIcon:
                            ShootingAnalytics.getInstance().reportShootingOperation("music_library");
                            ICameraPreviewView mCameraPreviewView1 = host.getPreviewView();
                            // The speed control stays hidden while the selector is open; onDismiss
                            // shows it again.
                            mCameraPreviewView1.getSpeedControl().setVisible(false);
                            showMusicSelector();
                            break;
                        case MusicTitle:
                            ShootingAnalytics.getInstance().reportShootingOperation("music_name");
                            // Ignored while recording. It acts only before any clip is recorded:
                            // with no music it opens the selector, otherwise the trim tool.
                            if (host.getRecordControl().isRecording()) {
                                return;
                            }
                            if (host.getCameraPro().getRecordApi().getClipManager().isEmpty()) {
                                ShootingAnalytics.getInstance().reportMusicNameClick(selectedItem != null);
                                if (selectedItem == null) {
                                    showMusicSelector();
                                } else {
                                    // 显示音乐微剪
                                    host.getCountDown().showSpeedTool();
                                    ShootingAnalytics.getInstance().reportTrimEnter(selectedItem.title, selectedItem.mediaId, clipped);
                                }
                            }
                            break;
                    }
                }
            };
        }
        return musicListener;
    }

    private MusicPlayer.PlayerListener playerListener = new MusicPlayer.PlayerListener() {
        @Override
        public void onPlayerReady(int duration) {
        }

        @Override
        public void onPlayerPlaying(int durationMs) {
            // The playback position drives the countdown in AutoPause and the effect marker in
            // Preview. The auto-pause time is position × record speed − startPos: 5000 × 2 − 4000
            // = 6000.
            switch (playState) {
                case AutoPause:
                    host.getPreviewView().getCountdown().showCountdownValue(durationMs);
                    break;
                case Preview:
                    host.getPreviewView().getSpeedTool().setSelectedEffect(durationMs);
                    break;
            }
            host.getPreviewView().getSpeedTool().setAutoPauseTime((int) (durationMs * host.getCameraPro().getRecordApi().getSpeed() - startPos));
        }

        @Override
        public void onPlayerStop(int durationMs) {
            // At the end of playback, Preview and AutoPause loop from previewStart and a looping
            // theme track loops from 0. Selected music in Record state simply stops.
            if (playState == PlayState.Preview
                    || playState == PlayState.AutoPause
                    || recording && looping) {
                player.seekTo(recording && looping ? 0 : previewStart);
                player.play();
            }
        }

        @Override
        public void onPlayerPause(int durationMs) {
        }
    };

    private AudioPcmExtractor.PcmDataListener extractorListener = new AudioPcmExtractor.PcmDataListener() {

        @Override
        public void onDataReady(int extractDoneState, int percent, Float wave[]) {
            // Data arriving after destroy, or with no preview view, is dropped and the listener is
            // detached.
            if (destroyed || host == null || host.getPreviewView() == null) {
                if (audioExtractor != null) {
                    audioExtractor.setListener(null);
                }
                return;
            }
            // The same wave array feeds both the waveform and the countdown's time marks.
            host.getPreviewView().getSpeedTool().setWaveform(wave);
            host.getPreviewView().getCountdown().setTimeMarks(wave);
        }
    };

    /**
     * Does nothing, and keeps the old player, unless the preview view and camera exist. The old
     * extractor is detached first so its late results cannot overwrite the new item's waveform.
     */
    private void rebuildTimeline() {
        if (host.getPreviewView() == null || host.getCameraPro() == null) {
            return;
        }
        if (audioExtractor != null) {
            audioExtractor.setListener(null);
        }
        audioExtractor = ModuleServiceMgr.getService(IEngineUtilPro.class).newEngineAudioExtractHelper();
        audioExtractor.setListener(extractorListener);
        host.getPreviewView().getSpeedTool().setMusicRange(selectedItem, startPos, endPos);
        host.getPreviewView().getCountdown().insertClip(selectedItem, startPos, endPos);
        host.getPreviewView().getCountdown().updateCountdown(endPos - startPos, true, false);
        host.getPreviewView().getSpeedTool().setSelectedEffect(0);
        host.getCameraPro().getMusicApi().setMediaItemRange(selectedItem, startPos, endPos);
        // The old player is always released here. A new one is created only when an item is
        // selected.
        if (player != null) {
            player.release();
            playState = PlayState.None;
        }
        if (selectedItem != null) {
            // Selecting music ends theme mode and looping.
            recording = false;
            looping = false;

            // The window length sets the progress total, max duration and pause duration. With no
            // selection, maxLength is used for all three.
            host.getPreviewView().setTotalProgress(endPos - startPos);
            host.getRecordControl().setMaxDuration(endPos - startPos);
            host.getRecordControl().setPauseDuration(endPos - startPos);
            host.getPreviewView().getSpeedTool().setEffects(startPos, LyricLoader.read(lrcPath));
            host.getPreviewView().getBottomButtons().setMusic(selectedItem);

            host.getPreviewView().getSpeedTool().setMusicProgress(View.VISIBLE);
            // The waveform covers the whole file, from 0 to its duration, not just the window.
            audioExtractor.extractPcm(0, (int) selectedItem.duration, 40, true, selectedItem.path);
            player = new MusicPlayer(selectedItem.path);
            player.setListener(playerListener);
            // clipped is true when the window differs from the default full window. That default
            // is 0..maxLength for long items and 0..duration otherwise: duration 30000 with window
            // 0..30000 gives false, 2000..30000 gives true.
            if (selectedItem.duration > maxLength) {
                clipped = startPos != 0 || endPos != maxLength;
            } else {
                clipped = startPos != 0 || endPos != selectedItem.duration;
            }
        } else {
            host.getPreviewView().setTotalProgress(maxLength);
            host.getRecordControl().setMaxDuration(maxLength);
            host.getRecordControl().setPauseDuration(maxLength);
            host.getPreviewView().getSpeedTool().setEffects(startPos, null);

            host.getPreviewView().getSpeedTool().setWaveform(null);
            host.getPreviewView().getCountdown().setTimeMarks(null);
            host.getPreviewView().getSpeedTool().setMusicProgress(View.GONE);
            host.getPreviewView().getBottomButtons().setMusic(null);
        }
    }

    private void showMusicSelector() {
        // A theme track is paused while the dialog is open and resumed in onDismiss.
        if (recording && player != null) {
            player.pause();
        }
        IMusicSelectService2 selectService = ModuleServiceMgr.getService(IMusicSelectService2.class); // 调用音乐选择器
        selectService.showMusicSelectionDialog(host.getActivity().getSupportFragmentManager(), EditorType.NormalCamera, "camera", minLength, maxLength, true, selectedItem, new MusicDialogSelectionListener() {
            @Override
            public void onSelectMusic(MediaItem item, int start, int end, String lrc) {
                selectedItem = item;
                MusicPresentHelperImpl.this.endPos = end;
                MusicPresentHelperImpl.this.startPos = start;
                MusicPresentHelperImpl.this.lrcPath = lrc;
                // Over-long picks are cut: start 10000, end 80000, max 60000 gives end 70000.
                if (end - start > maxLength) {
                    endPos = start + maxLength;
                }
                rebuildTimeline();
            }

            @Override
            public void onDismiss() {
                // No UI access after destroy.
                if (destroyed) {
                    return;
                }
                host.getPreviewView().getSpeedControl().setVisible(true);
                if (recording && player != null) {
                    player.play();
                }
            }

            @Override
            public void onSelectMusic(MediaItem mediaItem) {

            }

            @Override
            public void onSelectionClear() {
                clearSelection();
            }
        });
    }

    /**
     * Resets to no music with the default window 0..maxLength, then rebuilds the timeline and UI.
     */
    private void clearSelection() {
        selectedItem = null;
        startPos = 0;
        endPos = maxLength;
        rebuildTimeline();
    }
}
