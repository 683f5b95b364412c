/*
 * Declares a search view that runs searches, shows audio and local-media results together with
 * their keyword, and reports selection, play, download, paging and open/close actions through its
 * nested listener. Playback callbacks go to a separate DownloadListener.
 */
package music.panel;

import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;

import java.util.List;

public interface MusicSearchView {

    /**
     * MusicPlayPopup is a DownloadListener through MusicPlayView, so it can be passed here.
     */
    void setPlayListener(DownloadListener playListener);

    void showLoading();

    void hideLoading();

    void setSelectRange(int maxSelectTime, int nextMinSelectedTime);

    void search(final String text);

    void setSearchMode(boolean isTemplateMode);

    void setAudioResults(String keyword, List<AudioBean> results);

    void setListener(MusicSearchViewListener listener);

    void setMediaResults(String keyword, List<MediaItem> localResults);

    void selectAudio(final AudioBean selectAudio);

    void selectMedia(MediaItem mediaItem);

    interface MusicSearchViewListener {

        void onRefresh();

        void onAudioSelected(AudioBean audioBean, int index);

        void onMediaSelected(MediaItem mediaItem);

        void onAudioPlay(AudioBean audioBean);

        void onAudioDownload(AudioBean audioBean);

        void onMediaPlay(MediaItem mediaItem);

        void onLoadMore();

        void onSearchOpen();

        void onCloseSearch();

        void onClickNext();
    }
}
