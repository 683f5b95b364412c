/*
 * Declares what the trim sheet of one recommended song asks of its presenter: the song itself,
 * downloading it, a start and end position, and starting, stopping and querying preview playback.
 */
package app.media.music.module.tool.recommend.presenter;

import com.selterel.garvotia.module.tool.music.bean.AudioBean;

/**
 * Presenter of the trim sheet of one recommended song: download, range and preview playback.
 */
public interface IMusicRecommendTrimPresenter {
    AudioBean getAudioBean();

    void stopPlayback();

    void downloadAudio();

    void setRange(int startPos, int endPos);

    void startPlayback();

    int getEndPosition();

    boolean hasTopMediaItem();

    int getStartPosition();

    boolean isPlaying();
}
