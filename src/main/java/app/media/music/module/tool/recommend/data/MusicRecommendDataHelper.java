/*
 * Bridges MusicPresenter to a RecommendCallback. The constructor gives the presenter a view that
 * forwards each presenter event to the current callback. reload asks the presenter for the default
 * music. Set the callback before reload, or results that arrive in between are dropped.
 */
package app.media.music.module.tool.recommend.data;

import app.music.tool.MusicPresenter;

import com.lorlavia.mobile.tools.service.music.TopMediaItem;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.bean.HotMusicDataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Recommended music of the recommend sheet: the first recommended page of the editor type, loaded
 * through MusicPresenter and handed to the callback set last (none while it is null).
 */
public class MusicRecommendDataHelper {

    public interface RecommendCallback {
        void onHotMusicLoaded(HotMusicDataBean hotMusicDataBean);

        void onAudioListLoaded(List<AudioBean> audioBeans);

        void onAudioListAppended(List<AudioBean> audioBeans);

        List<TopMediaItem> getTopMediaItems();

        Map<String, TopMediaItem> getLocalMediaItemMap();
    }

    private final MusicPresenter musicPresenter;
    /**
     * Read on every event, so replacing it redirects later results; while it is null, results are
     * dropped.
     */
    private RecommendCallback callback;

    public MusicRecommendDataHelper(EditorType editorType) {
        musicPresenter = new MusicPresenter(editorType);
        musicPresenter.setView(new MusicPresenter.MusicView() {
            @Override
            public void onHotMusicLoaded(HotMusicDataBean hotMusicDataBean) {
                if (callback != null) {
                    callback.onHotMusicLoaded(hotMusicDataBean);
                }
            }

            @Override
            public List<TopMediaItem> getTopMediaItems() {
                // With no callback the presenter gets an empty list rather than null.
                return callback != null ? callback.getTopMediaItems() : new ArrayList<>();
            }

            @Override
            public Map<String, TopMediaItem> getTopMediaMap() {
                // Built fresh from getTopMediaItems on each call and keyed by mediaId; when ids
                // repeat, the later item wins.
                Map<String, TopMediaItem> map = new HashMap<>();
                for (TopMediaItem item : getTopMediaItems()) {
                    map.put(item.mediaId, item);
                }
                return map;
            }

            @Override
            public void showAudioList(List<AudioBean> musicInfo) {
                if (callback != null) {
                    callback.onAudioListLoaded(musicInfo);
                }
            }

            @Override
            public void onTopMediaBound(List<AudioBean> audioList) {
                if (callback != null) {
                    // Lists bound by the presenter are passed on as an append, not as a
                    // replacement of the shown list.
                    callback.onAudioListAppended(audioList);
                }
            }
        });
    }

    public void setCallback(RecommendCallback callback) {
        this.callback = callback;
    }

    public void reload() {
        // Results come back through the view set in the constructor, not as a return value.
        musicPresenter.loadDefaultMusic();
    }
}
