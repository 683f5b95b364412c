/*
 * Declares a tag-based music panel that shares most of its contract with TopMusicSelectView. It
 * differs in taking a hot-music bean, a local list, lists and updates per type, and a clip range
 * with a minimum. Playback callbacks go through a DownloadListener that can also be read back.
 */
package music.panel;

import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.MusicTagBean;
import com.lorlavia.mobile.tools.service.music.TopMediaItem;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.bean.HotMusicDataBean;

import java.util.List;
import java.util.Map;

public interface MusicTagView {

    void release();

    void setPlayListener(DownloadListener listener);

    void showPanel();

    void hidePanel();

    void setCurrentPage(int position);

    void playMusic(AudioBean audio);

    void downloadMusic(AudioBean audioBean);

    void setCategoryListener(TopMusicSelectView.MusicCategoryListener catListener);

    DownloadListener getPlayListener();

    void setLoading(boolean isLoading);

    void refresh();

    void setEditable(boolean isEditable);

    void setShowLyrics(boolean isShowLyrics);

    /**
     * Unlike TopMusicSelectView.setClipRange, this also takes a minimum selection time.
     */
    void setClipRange(int maxSelectTIme, int minSelectTime, int currentTime);

    void onSelectMusic(MediaItem item, int begin, int requiredSelectTime,
                       String pageName);

    void setLocalList(List<AudioBean> mLocal);

    void setHotMusic(HotMusicDataBean bean, Map<String, TopMediaItem> targetMediaItems);

    List<AudioBean> getSelectedList();

    List<AudioBean> getMusicList(int type);

    void updateMusic(int type, AudioBean musicBean);

    /**
     * Extends the empty MusicCategoryListener, so these three callbacks are all it adds.
     */
    interface MusicTagViewListener extends TopMusicSelectView.MusicCategoryListener {

        void onTagSelected(int position, MusicTagBean tagBean);

        void onItemSelected(AudioBean audio, int position);

        void onClickNext();
    }
}
