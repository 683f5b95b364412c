/*
 * Declares a music selection panel organised by tags and classes. Callers feed it hot music along
 * with top media items keyed by string, set its tags and clip range, and drive playing and
 * downloading. A DownloadListener receives the playback callbacks, and the nested listener reports
 * user actions.
 */
package music.panel;

import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.MusicTagBean;
import com.lorlavia.mobile.tools.service.music.TopMediaItem;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.bean.MusicClassBean;

import java.util.List;
import java.util.Map;

public interface TopMusicSelectView {

    void release();

    void setPlayListener(DownloadListener listener);

    void showPanel();

    void hidePanel();

    void setCurrentPage(int position);

    /**
     * Takes no minimum, unlike MusicTagView.setClipRange.
     */
    void setClipRange(int maxSelectTIme, int currentTime);

    void playMusic(AudioBean audio);

    void downloadMusic(AudioBean audioBean);

    void setCategoryListener(MusicCategoryListener catListener);

    DownloadListener getPlayListener();

    void setLoading(boolean isLoading);

    void refresh();

    void setEditable(boolean isEditable);

    void setShowLyrics(boolean isShowLyrics);

    MusicClassBean.ClassListBean.ClassBean getCurrentClass();

    void onSelectMusic(MediaItem item, int begin, int requiredSelectTime,
                       String pageName);

    void setHotMusic(List<AudioBean> res, Map<String, TopMediaItem> targetMediaItems);

    List<AudioBean> getSelectedList();

    void setTags(List<MusicTagBean> tags);

    interface TopMusicSelectViewListener extends MusicCategoryListener {

        void onRefresh();

        void onTagSelected(int position, MusicTagBean tagBean);

        void onAudioSelected(AudioBean audio, int position);

        void onAudioPlay(AudioBean audioBean);

        void onAudioDownload(AudioBean audioBean);

        void onClickNext();

    }

    /**
     * Declares no methods; it only serves as the common supertype of the listeners that extend it.
     */
    interface MusicCategoryListener {
    }
}
