/*
 * Presenter for the music picker. It turns the editor type and the stored only-lyrics setting into
 * request parameters, drives HotMusicRepository and pushes results to the attached MusicView. Hot
 * music is cached in musicData after the first shown load. Class pages accumulate in audioList,
 * which loadNextPage extends and bindTopMediaItems annotates with the view's top media items.
 * Favorites are a JSON-stored MusicFavoriteBean that is read and rewritten on each change. setView
 * should run before loading, because repository results that arrive with no view are dropped.
 */
package app.music.tool;

import android.text.TextUtils;

import app.core.base.context.AppContext;
import app.lyric.api.HotMusicRepository;
import app.utils.JsonUtils;
import app.utils.SpUtils;

import com.dordeno.dorritro.lyric.LyricInfoEntity;
import com.lorlavia.mobile.tools.service.music.TopMediaItem;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.bean.HotMusicDataBean;
import com.selterel.garvotia.module.tool.music.bean.MusicClassBean;
import com.selterel.garvotia.module.tool.music.bean.MusicFavoriteBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MusicPresenter {
    private static final String logTag = "a";
    private static final int FLAG_TRUE = 1;
    private static final int FLAG_FALSE = 0;
    private static final int NORMAL_CAMERA_EDITOR_CODE = 640001;
    private static final int NORMAL_EDITOR_CODE = 640002;
    private static final int LYRIC_EDITOR_CODE = 640003;
    /**
     * Passed as both of the first two JsonUtils arguments when reading and saving favorites.
     */
    public static String FAVORITE_DATA_KEY = "FAV_DATA";

    private MusicView view;
    private HotMusicDataBean musicData;
    private HotMusicRepository hotMusicRepository;
    private EditorType editorType;
    private MusicClassBean.ClassListBean.ClassBean currentClass;
    /**
     * Last page that returned audio; loadNextPage requests the page after it.
     */
    private int currentPage = 0;
    /**
     * Audio of the current class, accumulated across pages. It is cleared on a status change or
     * when page 0 arrives.
     */
    private List<AudioBean> audioList = new ArrayList<>();
    private String currentClassCode;
    private String currentClassName;

    public MusicPresenter(EditorType editorType) {
        this.editorType = editorType;
    }

    /**
     * Maps the editor type to the numeric code the requests carry. Any other type, including null,
     * falls back to the lyric code.
     */
    private int resolveEditorCode() {
        int editorCode;
        if (editorType == EditorType.Lyric) {
            editorCode = LYRIC_EDITOR_CODE;
        } else if (editorType == EditorType.Normal) {
            editorCode = NORMAL_EDITOR_CODE;
        } else if (editorType == EditorType.NormalCamera) {
            editorCode = NORMAL_CAMERA_EDITOR_CODE;
        } else {
            editorCode = LYRIC_EDITOR_CODE;
        }
        return editorCode;
    }

    /**
     * Reads the only-lyrics preference, which defaults to true, and returns 1 for true and 0 for
     * false.
     */
    private int getOnlyLyricsFlag() {
        boolean isOnlyLyrics = SpUtils.getBoolean(AppContext.getContext(), "only_lyrics_songs", true);
        return isOnlyLyrics ? FLAG_TRUE : FLAG_FALSE;
    }

    /**
     * Linear search by audio id that returns -1 for a null or empty list. Ids are compared with
     * equals, so the item's net bean and id must be non-null.
     */
    private int indexOfAudio(List<AudioBean> audioBeans, AudioBean item) {
        if (audioBeans != null && audioBeans.size() > 0) {
            for (int i = 0; i < audioBeans.size(); i++) {
                AudioBean _audioBean = audioBeans.get(i);
                if (item.getNetBean().getAudioid().equals(_audioBean.getNetBean().getAudioid())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Hands the cached data straight to the view unless forceRequest is set or nothing is cached
     * yet; otherwise it requests the data again. A result that arrives with no view is neither
     * shown nor cached.
     */
    public void loadHotMusic(boolean forceRequest) {
        if (hotMusicRepository == null) {
            hotMusicRepository = new HotMusicRepository();
        }
        if (musicData != null && view != null && !forceRequest) {
            view.onHotMusicLoaded(musicData);
            return;
        }
        int flag = getOnlyLyricsFlag();

        int editorCode = resolveEditorCode();
        // the lyric editor only honours the setting on a forced request
        if (editorType == EditorType.Lyric) {
            // For example, with the setting off a lyric-editor request still sends 1, and only a
            // forced one sends 0.
            flag = forceRequest ? flag : FLAG_TRUE;
        }

        hotMusicRepository.loadHotMusicData(editorCode, flag, view, new HotMusicRepository.ResultListener() {
            @Override
            public void onDataLoaded(HotMusicDataBean result) {
                if (view != null) {
                    musicData = result;
                    view.onHotMusicLoaded(result);
                }
            }

            @Override
            public void onFailure() {
            }
        });

    }

    /**
     * Loads and shows only the first recommended list, without caching and without the
     * lyric-editor override used in loadHotMusic.
     */
    public void loadDefaultMusic() {
        if (hotMusicRepository == null) {
            hotMusicRepository = new HotMusicRepository();
        }
        int editorCode = resolveEditorCode();
        int flag = getOnlyLyricsFlag();
        hotMusicRepository.loadMusicList(editorCode, flag, new HotMusicRepository.ResultListener() {
            @Override
            public void onDataLoaded(HotMusicDataBean result) {
                if (view != null) {
                    view.onHotMusicLoaded(result);
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Relies on currentClass from an earlier successful load. Before that it is null, so
     * loadClassMusic shows favorites instead.
     */
    public void loadNextPage() {
        int nextPage = currentPage + 1;
        loadClassMusic(currentClass, nextPage, false);
    }

    /**
     * Loads one page of a class into audioList. A null class, or one with an empty code, shows the
     * stored favorites instead. isChangedStatus clears the accumulated list before the request, so
     * a new class starts empty.
     */
    public void loadClassMusic(final MusicClassBean.ClassListBean.ClassBean classBean, int pager, boolean isChangedStatus) {
        if (classBean == null || TextUtils.isEmpty(classBean.getAudioClassCode())) {
            MusicFavoriteBean favoriteBean = JsonUtils.readObject(FAVORITE_DATA_KEY, FAVORITE_DATA_KEY, MusicFavoriteBean.class);
            MusicFavoriteBean musicFavoriteBean = favoriteBean == null ? new MusicFavoriteBean(new ArrayList<>()) : favoriteBean;
            view.showAudioList(musicFavoriteBean.getList());
            return;
        }
        if (hotMusicRepository == null) {
            hotMusicRepository = new HotMusicRepository();
        }
        if (isChangedStatus) {
            audioList.clear();
        }
        // Gives the same value as getOnlyLyricsFlag.
        int flag = SpUtils.getBoolean(AppContext.getContext(), "only_lyrics_songs", true) ?
                FLAG_TRUE : FLAG_FALSE;
        int editorCode = resolveEditorCode();

        hotMusicRepository.loadClassAudios(null, classBean, pager,
                classBean.getAudioClassCode(), editorCode, flag, new HotMusicRepository.ResultListener() {
                    @Override
                    public void onDataLoaded(HotMusicDataBean musicDataBean) {
                        currentClass = classBean;
                        if (view != null) {
                            // This local list shadows the field and gathers only this response's
                            // audio before it is merged.
                            List<AudioBean> audioList = new ArrayList<>();
                            if (musicDataBean.getLyricInfoEntityList() != null && musicDataBean.getLyricInfoEntityList().size() > 0) {
                                for (LyricInfoEntity lyricInfoEntity : musicDataBean.getLyricInfoEntityList()) {
                                    if (lyricInfoEntity == null || lyricInfoEntity.getData() == null || lyricInfoEntity.getData().getAudiolistX() == null) {
                                        continue;
                                    }
                                    List<AudioBean> audioList_child = AudioBean.parseList(lyricInfoEntity.getData().getAudiolistX());
                                    if (audioList_child == null || audioList_child.size() <= 0) {
                                        continue;
                                    }
                                    audioList.addAll(audioList_child);
                                }
                                // page 0 starts a fresh list
                                if (pager == 0) {
                                    MusicPresenter.this.audioList.clear();
                                }
                                MusicPresenter.this.audioList.addAll(audioList);
                                // currentPage advances only when the page had audio. For example,
                                // with currentPage 2 and page 3 empty, it stays 2 and the next
                                // loadNextPage asks for page 3 again.
                                if (!audioList.isEmpty()) {
                                    currentPage = pager;
                                }
                            }
                            // Records the class for getCurrentClassCode and getCurrentClassName.
                            currentClassCode = (classBean == null) ? "recommend" : classBean.getAudioClassCode();
                            currentClassName = (classBean == null) ? "recommend" : classBean.getClassName();
                            // Top items are bound before the list is shown.
                            bindTopMediaItems(view.getTopMediaItems());
                            view.showAudioList(MusicPresenter.this.audioList);
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });

    }

    /**
     * Adds the audio when operate is 1; otherwise removes the first entry with the same audio id.
     * The whole favorites object is then saved back. Adding does not check for an existing entry,
     * so the same audio can be stored twice.
     */
    public void updateFavorite(AudioBean musicInfo, int operate) {
        MusicFavoriteBean musicFavoriteBean = JsonUtils.readObject(FAVORITE_DATA_KEY, FAVORITE_DATA_KEY, MusicFavoriteBean.class);
        if (musicFavoriteBean == null) {
            musicFavoriteBean = new MusicFavoriteBean(new ArrayList<>());
        }
        List<AudioBean> audioBeans = musicFavoriteBean.getList();
        if (operate == 1) {
            audioBeans.add(musicInfo);
        } else {
            int index = indexOfAudio(audioBeans, musicInfo);
            if (index >= 0) {
                audioBeans.remove(index);
            }
        }
        JsonUtils.saveObject(FAVORITE_DATA_KEY, FAVORITE_DATA_KEY, musicFavoriteBean);
    }

    public void setView(MusicView view) {
        this.view = view;
    }

    public String getCurrentClassCode() {
        return currentClassCode;
    }

    public String getCurrentClassName() {
        return currentClassName;
    }

    /**
     * For each accumulated audio, finds the top item whose mediaId equals the audio id as a string
     * and attaches it, or null when none matches, then notifies the view. The cost is the number
     * of audios times the number of items. Does nothing without a view or when there is no audio.
     */
    public synchronized void bindTopMediaItems(List<TopMediaItem> topMediaItems) {
        if (view == null || audioList == null || audioList.isEmpty()) {
            return;
        }
        for (AudioBean audioBean : audioList) {
            TopMediaItem topMediaItem = null;

            for (TopMediaItem _topMediaItem : topMediaItems) {
                if (_topMediaItem.mediaId.equals(String.valueOf(audioBean.getNetBean().getAudioid()))) {
                    topMediaItem = _topMediaItem;
                    break;
                }
            }
            audioBean.setTopMediaItem(topMediaItem);
        }
        view.onTopMediaBound(audioList);
    }

    public interface MusicView {
        void onHotMusicLoaded(HotMusicDataBean hotMusicDataBean);

        List<TopMediaItem> getTopMediaItems();

        Map<String, TopMediaItem> getTopMediaMap();

        void showAudioList(List<AudioBean> musicInfo);

        void onTopMediaBound(List<AudioBean> audioList);
    }
}
