/*
 * Controls trimming one chosen track: playback, a start/end range, downloading and a waveform
 * preview. The constructor attaches any stored local record to the bean, forwards player stop and
 * progress events to the view, and creates a PCM extractor whose results go to the view as a wave.
 * The waveform is requested only while the bean has a top media item, so downloadAudio requests it
 * again after a successful download. setRange pushes the range to the player immediately, and
 * startPlayback applies it again after starting.
 */
package com.selterel.garvotia.module.tool.music.presenter.impl;

import androidx.annotation.NonNull;

import app.audio.AudioPcmExtractor;
import app.media.music.module.tool.recommend.presenter.IMusicRecommendTrimPresenter;
import music.panel.MusicRecommendTrimView;

import app.cache.db.MusicDbManager;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.dordeno.wecycle.module.db.entity.TopMusic;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.IMusicPlayerService;
import com.selterel.mobile.engineapi.tool.IEngineUtilPro;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.helper.AudioDownloader;
import com.selterel.garvotia.module.tool.music.module.MusicPlayHelper;

public class MusicRecommendTrimPresenter implements IMusicRecommendTrimPresenter {


    private MusicRecommendTrimView view;

    private MusicPlayHelper musicPlayHelper;

    private AudioBean audioBean;

    private int startPosition;
    private int endPosition;

    private AudioPcmExtractor audioExtractHelper;

    public MusicRecommendTrimPresenter(MusicRecommendTrimView view, @NonNull AudioBean audioBean) {
        this.view = view;

        this.audioBean = audioBean;

        musicPlayHelper = new MusicPlayHelper();
        if (musicPlayHelper.init()) {
            musicPlayHelper.setListener(new IMusicPlayerService.Listener() {
                @Override
                public void onStopAndBack() {
                    view.onMusicStopped();
                }

                @Override
                public void onStopAndBackAndStart() {

                }

                @Override
                public void onProgressChanged(long progress, int duration) {
                    view.updatePlayingProgress(progress);
                }
            });
        }

        // Must run before loadWaveform so a track already stored locally gets its waveform at
        // construction.
        refreshTopMediaItem();
        audioExtractHelper = ModuleServiceMgr.getService(IEngineUtilPro.class).newEngineAudioExtractHelper();
        // Listener is set before the first extract call so results reach the view.
        audioExtractHelper.setListener((code, id, wave) -> {
            view.setAudioWave(wave,id);
        });
        loadWaveform();

    }

    private void loadWaveform() {
        if(hasTopMediaItem()) {
            MediaItem topMediaItem = audioBean.getTopMediaItem();
            if(topMediaItem != null) {
                // Extracts across the whole track, from 0 to its duration, from the local file
                // path.
                audioExtractHelper.extractPcm(0, (int) topMediaItem.duration,40, true, topMediaItem.path);
            }
        }
    }

    private void refreshTopMediaItem() {
        // The audio id must parse as a long; a missing record leaves the bean's top media item
        // unchanged.
        TopMusic topMusic = MusicDbManager.getTopMusicDbHelper().findById(Long.parseLong(audioBean.getNetBean().getAudioid()));
        if (topMusic != null) {
            audioBean.setTopMediaItem(AudioBean.parseTopMusic(topMusic));
        }
    }

    @Override
    public AudioBean getAudioBean() {
        return audioBean;
    }

    @Override
    public void stopPlayback() {
        musicPlayHelper.stop();
    }

    @Override
    public void downloadAudio() {
        // A bean that already has a top media item needs no download.
        if (hasTopMediaItem()) {
            return;
        } else {
            AudioDownloader downloader = new AudioDownloader(audioBean);
            downloader.setListener(new AudioDownloader.DownloadCallback() {
                @Override
                public void onLyricDownloaded() {

                }

                @Override
                public void onAudioDownloaded() {
                    //下载完成
                    view.resetDownloadingViewState(audioBean);
                    // loadWaveform proceeds only if the bean now carries a top media item.
                    loadWaveform();
                }

                @Override
                public void onDownloadFailed(int errorCode, String errorMsg) {
                    view.resetDownloadingViewState(audioBean);
                }

                @Override
                public void onDownloadProgress(long downloadProgress) {
                    view.updateDownloadProgress(downloadProgress);
                }
            });
            downloader.downloadAudio();
        }
    }


    @Override
    public void setRange(int startPos, int endPos) {
        this.startPosition = startPos;
        this.endPosition = endPos;
        // Stored as well as sent, so startPlayback can apply the range again to a newly started
        // track.
        musicPlayHelper.setEnd(endPos);
        musicPlayHelper.setStart(startPos);

    }

    @Override
    public void startPlayback() {
        musicPlayHelper.startTopMusic(audioBean);

        // Start is applied when 0 or more, but end only when above 0, so the default end of 0
        // leaves the player's end untouched.
        if(startPosition >= 0) {
            musicPlayHelper.setStart(startPosition);
        }
        if(endPosition > 0) {
            musicPlayHelper.setEnd(endPosition);
        }
    }


    @Override
    public int getEndPosition() {
        return endPosition;
    }

    @Override
    public boolean hasTopMediaItem() {
        return audioBean.getTopMediaItem() != null;
    }

    @Override
    public int getStartPosition() {
        return startPosition;
    }

    @Override
    public boolean isPlaying() {
        // True only in the PLAY state; any other state counts as not playing.
        return musicPlayHelper.getPlayState() == IMusicPlayerService.PlayState.PLAY;
    }

}
