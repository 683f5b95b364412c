/*
 * Declares playback control for one audio: readiness, play, pause, stop, seeking, and reading the
 * position, the duration and whether it is playing.
 */
package app.music.editor;

import com.selterel.garvotia.module.tool.music.bean.AudioBean;

/**
 * Playback controls for the audio returned by getCurrentAudio.
 */
public interface MusicRecommendTrimPlaybackPresenter {
    public boolean isReady();

    public void stop();

    /**
     * seekTo takes a maximum value along with the position.
     */
    public void seekTo(int position, int maxValue);

    public void play();

    public int getPosition();

    public void pause();

    public boolean isPlaying();

    public int getDuration();

    public AudioBean getCurrentAudio();
}
