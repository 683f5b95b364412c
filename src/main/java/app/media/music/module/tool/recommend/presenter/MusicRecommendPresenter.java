/*
 * Declares what the recommend sheet asks of its presenter: paged loading with a check for more
 * pages, selecting a song and finding the selected one in a list, preview playback, resuming, and
 * clamping the start and end positions of a selection.
 */
package app.media.music.module.tool.recommend.presenter;

import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;

import java.util.List;

/**
 * Presenter of the recommend sheet: recommended and favourite lists, selection, preview playback
 * and the selection range.
 */
public interface MusicRecommendPresenter {
    void onResume();

    long stopAndGetProgress();

    void reloadAudioList();

    void handleAction(String action);

    void selectAudio(AudioBean audioBean);

    void loadNextPage();

    boolean canLoadMore();

    AudioBean findSelectedBean(List<AudioBean> audioBeans);

    void loadPage(int page, boolean isPullToRefresh);

    /**
     * The end position is clamped with the selected media item at hand, while the start position
     * is clamped on its own.
     */
    int clampEndPosition(MediaItem selectedMedia, int endPosition);

    int clampStartPosition(int startPosition);

    void startPlayback(AudioBean bean);
}
