/*
 * Declares the play popup contract that MusicPlayPopup implements. Because it extends
 * DownloadListener, it also receives prepare, play and seek callbacks, so one instance can be
 * passed wherever a DownloadListener is taken.
 */
package music.panel;

import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.view.DownloadTextView;
import lrc.LrcRow;

import java.util.List;

public interface MusicPlayView extends DownloadListener {
    /**
     * The fade duration, in milliseconds, times MusicPlayPopup's disc and cross-fade animators.
     */
    int FADE_DURATION_MS = 400;
    int SLIDE_DURATION_MS = 400;

    void showMediaItem(MediaItem mediaItem);

    void setSelectRange(int duration, int max);

    void setLyrics(List<LrcRow> rows);

    void destroy();

    void hidePopup(boolean isAnimate);

    void showAudio(AudioBean selectAudio);

    void updateProgress(long progress);

    /**
     * Values accepted by setPlayIcon; MusicPlayPopup leaves the icon as it is for any other value.
     */
    int MODE_PLAY = 1;
    int MODE_PAUSE = 2;

    void reset();

    void showInfo();

    boolean isShowing();

    void setListener(MusicPlayViewListener listener);

    void setFreeMode(boolean isEditable);

    boolean isInfoShown();

    void pause();

    void showLyrics();

    void setPlayIcon(int type);

    /**
     * Events raised by the popup: onHeightChanged carries a screen y during the disc animation,
     * and onShown follows its forward run.
     */
    interface MusicPlayViewListener {

        void onSelectStartChanged(int startMs, int lengthMs, boolean isTouchEnd);

        void onSelectEndChanged(int startMs, int lengthMs, boolean isTouchEndMask);

        void onHeightChanged(int height);

        void onShown();

        void onHidden();

        void onInfoClick();

        void onLrcClick();

        void onCoverClick();

        void onClickClose();

        void onDownloadClick(DownloadTextView.Mode mode, boolean isDownloading);
    }
}
