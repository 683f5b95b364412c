/*
 * Declares a local music list that its caller feeds with items, sort order and loading state, and
 * that reports user actions back through its nested listener.
 */
package music.panel;

import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.selterel.garvotia.module.tool.music.module.LocalMusicDataHelper;

import java.util.List;

public interface LocalMusicView {

    void setListener(LocalMusicListener listener);

    void setSortType(LocalMusicDataHelper.SortType type);

    void showLoading();

    void hideLoading();

    void setMediaItems(List<MediaItem> mediaItems);

    void selectMedia(MediaItem mediaItem);

    /**
     * Callbacks raised by the list, carrying the affected item where one applies.
     */
    interface LocalMusicListener {

        void onScrollEnd();

        void onRetry();

        void onMediaChosen(MediaItem mediaItem);

        void onMediaPlay(MediaItem mediaItem);

        void onClickNext();
    }
}
