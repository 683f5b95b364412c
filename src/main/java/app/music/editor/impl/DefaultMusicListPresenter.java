/*
 * Implements the music list presenter by wiring four helpers (local scan, hot/class lists, network
 * search and history) to views taken from the callback. The constructor installs a listener on
 * each helper, and their results flow back into the tab, panel, timeline and search views. The
 * hot, network and history listeners read the local top-media list, so remote entries can be
 * matched to local records. The selection is one local MediaItem or one AudioBean, never both,
 * plus a start/end range clamped by maxSelectTime. searchContent and keyword record which source
 * last filled the tab view.
 */
package app.music.editor.impl;

import android.text.TextUtils;
import android.widget.Toast;

import app.core.base.context.AppContext;

import app.music.editor.MusicListPresenter;
import app.music.tool.MusicPresenter;
import app.music.tool.MusicTagProvider;
import app.music.tool.MusicTracker;
import music.panel.MusicSearchView;
import music.panel.MusicTagView;
import music.panel.TopMusicSelectView;

import music.tool.app.MusicResources;

import com.privatra.dorritro.library.commonutils.ToastUtils;
import com.lorlavia.mobile.tools.service.editor.IMusicLibraryBean;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.MusicTagBean;
import com.lorlavia.mobile.tools.service.music.TopMediaItem;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.bean.HotMusicDataBean;
import com.selterel.garvotia.module.tool.music.bean.MusicClassBean;
import com.selterel.garvotia.module.tool.music.module.LocalMusicDataHelper;
import com.selterel.garvotia.module.tool.music.module.MusicHistoryDataHelper;
import com.selterel.garvotia.module.tool.music.module.NetMusicDataHelper;

import java.util.List;
import java.util.Map;

public class DefaultMusicListPresenter implements MusicListPresenter {

    private static final int STATE_ACTIVE = 1;
    private static final int STATE_NONE = 0;
    /**
     * Index of the last tag passed to selectTag. setLyricOnly skips its reload while this is 1.
     */
    private int currentTag = 0;
    /**
     * Upper bound for end, set by setRange. It stays 0 until setRange runs, so any selection made
     * before then gets end 0.
     */
    private int maxSelectTime;
    private int minSelectTime;

    private MusicListPresenterCallback provider;

    /**
     * Scans device audio and owns the top-media list and map that the other listeners read through
     * their getTopMediaItems and getTopMediaMap callbacks.
     */
    private LocalMusicDataHelper localDataHelper;
    private MusicPresenter hotDataHelper;
    private MusicTagProvider playerHelper;
    /**
     * Marks the source last shown in the tab view: the recommend id, the current class code, or
     * the literal text history.
     */
    private String searchContent;
    /**
     * Name of the current hot-music class, updated together with searchContent.
     */
    private String keyword;
    private NetMusicDataHelper netDataHelper;
    private MusicHistoryDataHelper historyDataHelper;

    /**
     * The anonymous listeners reach netDataHelper, hotDataHelper and historyDataHelper through
     * this instance, and the constructor assigns all three before returning. The tag call near the
     * end needs the callback's tab view and fragment context to be ready at construction.
     */
    public DefaultMusicListPresenter(MusicListPresenterCallback callback) {
        provider = callback;
        localDataHelper = new LocalMusicDataHelper();
        localDataHelper.setListener(new LocalMusicDataHelper.SortListener() {
            @Override
            public void onSortChanged(LocalMusicDataHelper.SortType sortType) {
                getProvider().getTimelineView().setSortType(sortType);
            }

            @Override
            public void onTopMediaLoaded(List<TopMediaItem> topMediaItems) {
                // Gives the fresh top-media list to the network, history and hot helpers, so that
                // their audio entries can be linked to local records.
                netDataHelper.bindTopMediaItems(topMediaItems);
                historyDataHelper.attachTopMediaItems(topMediaItems);
                hotDataHelper.bindTopMediaItems(topMediaItems);
                historyDataHelper.attachTopMediaItems(topMediaItems);
                // Relinks the current online selection by comparing each mediaId with the audio id
                // as text; for example, audio id 42 matches mediaId "42". The first match wins.
                if (selectedAudio != null) {
                    for (TopMediaItem item : topMediaItems) {
                        if (item.mediaId.equals(String.valueOf(selectedAudio.getNetBean().getAudioid()))) {
                            selectedAudio.setTopMediaItem(item);
                            break;
                        }
                    }
                }

                // Redraws the tab and panel views so they show the new links; either view may be
                // absent.
                if (getProvider().getTabView() != null) {
                    getProvider().getTabView().refresh();
                }

                if (getProvider().getPanelController() != null) {
                    getProvider().getPanelController().refresh();
                }

            }

            @Override
            public void onMediaLoaded(List<MediaItem> mediaItems, boolean toast) {
                if (getProvider().getTimelineView() != null) {
                    getProvider().getTimelineView().setMediaItems(mediaItems);
                }

                // The text comes from the application's resources, so a toasting scan may finish
                // after the fragment has left.
                if (toast) {
                    ToastUtils.showTypedToast(AppContext.getContext(), AppContext.getContext().getResources().getString(MusicResources.StringResources.module_tool_music_scan_finish), Toast.LENGTH_SHORT, ToastUtils.ToastType.SUCCESS);
                }
            }
        });

        // Hot and class results go to hotListCallback. setLoading, selectTag and reload set this
        // same callback again before they load.
        hotDataHelper = new MusicPresenter(provider.getEditorType());
        hotDataHelper.setView(hotListCallback);

        netDataHelper = new NetMusicDataHelper(provider.getEditorType());
        netDataHelper.setListener(new NetMusicDataHelper.MusicResultCallback() {
            @Override
            public void onSearchLoaded(String searchContent, List<AudioBean> audioBeanList) {
                // Online results are shown beside the local media matching the same text. The
                // tracker reports yes when any online audio came back and no otherwise, but only
                // when the search view exists.
                List<MediaItem> results = localDataHelper.searchMedia(searchContent);
                if (getHeaderView() != null) {
                    getHeaderView().setSearchMode(true);
                    getHeaderView().setMediaResults(searchContent, results);
                    getHeaderView().setAudioResults(searchContent, audioBeanList);
                    MusicTracker.getInstance().reportSearchResult(searchContent, (audioBeanList != null && audioBeanList.size() > 0) ? "yes" : "no");
                }
            }

            @Override
            public void onHotMusicLoaded(HotMusicDataBean dataBean) {
                // The data counts as usable when either the class list or the recommended lyric
                // audio list is non-empty. Otherwise the panel is left in its loading state.
                if (dataBean != null
                        && ((dataBean.getMusicClassBean() != null && dataBean.getMusicClassBean().getData() != null
                        && dataBean.getMusicClassBean().getData().getData() != null && dataBean.getMusicClassBean().getData().getData().size() != 0)
                        || (dataBean.getRecommendLyricInfoEntity() != null && dataBean.getRecommendLyricInfoEntity().getData() != null
                        && dataBean.getRecommendLyricInfoEntity().getData().getAudiolistX() != null
                        && dataBean.getRecommendLyricInfoEntity().getData().getAudiolistX().size() != 0))) {
                    getProvider().getPanelController().setLoading(false);
                    getProvider().getPanelController().setHotMusic(dataBean, null);
                } else
                    getProvider().getPanelController().setLoading(true);
            }

            @Override
            public void onMusicLoaded(List<AudioBean> audioBeanList) {
                // The recommended list fills the tab. searchContent becomes the recommend id, and
                // keyword becomes the hot helper's current class name.
                getTabView().setLoading(false);
                getTabView().setHotMusic(audioBeanList, null);
                searchContent = String.valueOf(netDataHelper.getRecommendId());
                setKeyword(hotDataHelper.getCurrentClassName());
            }

            @Override
            public void onPageSelected(int position, int current) {
                // Forwards the page position to the tab and, when present, to the search view.
                getTabView().setClipRange(position, current);
                if (getHeaderView() != null) {
                    getHeaderView().setSelectRange(position, current);
                }
            }

            @Override
            public List<TopMediaItem> getTopMediaItems() {
                return localDataHelper.getTopMediaItems();
            }
        });
        // Tags are built from the fragment's context and pushed to the tab view immediately.
        playerHelper = new MusicTagProvider();
        callback.getTabView().setTags(playerHelper.getMusicTags(callback.getFragment().getContext()));

        historyDataHelper = new MusicHistoryDataHelper();
        historyDataHelper.setCallback(new MusicHistoryDataHelper.Callback() {
            @Override
            public void onAudioListLoaded(List<AudioBean> audioBeanList) {
                // The history list replaces the tab contents. Lyrics are shown only when the list
                // is null or empty, and searchContent is marked as history.
                getTabView().setHotMusic(audioBeanList, null);
                if (audioBeanList == null || audioBeanList.isEmpty()) {
                    getTabView().setShowLyrics(true);
                } else {
                    getTabView().setShowLyrics(false);
                }
                searchContent = "history";
            }

            @Override
            public List<TopMediaItem> getTopMediaItems() {
                return localDataHelper.getTopMediaItems();
            }
        });
    }

    /**
     * The range within the chosen item. clearSelection resets start to 0 and end to maxSelectTime,
     * and the select methods clamp end to the item's duration.
     */
    private int start;
    private int end;

    @Override
    public void clearSelection() {
        selectedMediaItem = null;
        selectedAudio = null;
        start = 0;
        end = maxSelectTime;
    }

    /**
     * At most one of these is non-null, because each select method nulls the other.
     */
    private MediaItem selectedMediaItem;
    private AudioBean selectedAudio;

    @Override
    public IMusicLibraryBean getLibraryBean() {
        // Returns whichever selection is set, or null when nothing is selected.
        if (selectedMediaItem != null) {
            return selectedMediaItem;
        } else if (selectedAudio != null) {
            return selectedAudio;
        } else {
            return null;
        }

    }

    @Override
    public void setRange(int maxSelectTime, int minSelectTime) {
        // Affects only later selections and clears; the current end is not changed here.
        this.maxSelectTime = maxSelectTime;
        this.minSelectTime = minSelectTime;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void showScanner() {
        // Only toggles the local helper's sort order; no scan is started here.
        localDataHelper.toggleSortType();
    }

    @Override
    public List<MediaItem> getMediaItems() {
        return localDataHelper.getMediaItems();
    }

    @Override
    public void setLoading(boolean isChangedStatus) {
        // Reloads page 1 of the tab's current class and passes the flag through. Nothing happens
        // when no class is selected.
        MusicClassBean.ClassListBean.ClassBean entity = provider.getTabView().getCurrentClass();
        if (null != entity) {
            hotDataHelper.setView(hotListCallback);
            hotDataHelper.loadClassMusic(entity, 1, isChangedStatus);
        }
    }

    @Override
    public int getEnd() {
        return end;
    }

    @Override
    public int getStart() {
        return start;
    }

    @Override
    public void setToastAfterScan(boolean toastAfterScan) {
        // Starts a local media load with the flag passed through. onMediaLoaded shows the
        // scan-finished toast when its own toast argument is true.
        localDataHelper.loadMediaItems(toastAfterScan);
    }

    @Override
    public void setScanListener(LocalMusicDataHelper.CompletionListener listener) {
        // Starts loading the local top-media items, handing the listener to the helper.
        localDataHelper.loadTopMediaItems(listener);
    }

    @Override
    public void selectTag(final int pos, MusicTagBean item) {
        // Tag 0 shows the hot list: the audio controller is hidden and not cancelable, the tab is
        // not editable, and the hot list reloads without forcing. Tag 1 only adjusts view flags
        // and loads nothing. Any other position only updates currentTag.
        currentTag = pos;
        if (pos == 0) {
            provider.getAudioController().setCancelable(false);
            provider.getAudioController().setVisible(false);
            provider.getAudioController().setClickable(true);

            provider.getTabView().setShowLyrics(false);
            provider.getTabView().setEditable(false);
            provider.getAudioController().setVisible(false);
            hotDataHelper.setView(hotListCallback);
            hotDataHelper.loadHotMusic(false);
        } else if (pos == 1) {
            provider.getTabView().setEditable(false);
            provider.getTabView().setShowLyrics(false);
            provider.getPanelController().setShowLyrics(false);
            provider.getAudioController().setCancelable(true);
            provider.getAudioController().setVisible(false);
            provider.getAudioController().setClickable(false);
        }
    }

    @Override
    public boolean selectMediaItem(MediaItem selectedItem) {
        // Choosing the item that is already selected (same mediaId) deselects it, clears both
        // views and returns false. Otherwise the item becomes the selection and end is clamped to
        // its duration; with maxSelectTime 10000, a 7000 item gives end 7000 and a 15000 item
        // gives 10000. start is not reset on a new selection.
        selectedAudio = null;
        if (selectedMediaItem != null && selectedMediaItem.mediaId.equals(selectedItem.mediaId)) {
            selectedItem.isSelected = false;
            provider.getTimelineView().selectMedia(null);
            provider.getHeaderView().selectMedia(null);
            clearSelection();
            return false;
        } else {
            selectedMediaItem = selectedItem;

            long duration = selectedItem.duration;
            if (duration < maxSelectTime) {
                end = (int) duration;
            } else {
                end = maxSelectTime;
            }
        }
        return true;

    }

    @Override
    public void downloadAudio(int which, AudioBean item) {
        // Null items and items without a network bean are ignored. Only non-empty, all-digit audio
        // ids reach updateFavorite: for example, "123" passes and "a1" does not.
        if (item == null || item.getNetBean() == null) {
            return;
        }
        String audioId = item.getNetBean().getAudioid();
        if (!TextUtils.isEmpty(audioId)) {
            if (TextUtils.isDigitsOnly(audioId)) {
                hotDataHelper.updateFavorite(item, which);
            }

        }

    }

    @Override
    public boolean isScanning() {
        return localDataHelper.isLoading();
    }

    @Override
    public boolean selectAudio(int position, AudioBean selectedAudio) {
        // Choosing the audio id that is already selected stops playback in the tab and panel and
        // clears the panel row when position is at least 0. It also clears the search view's
        // selection and returns false.
        selectedMediaItem = null;
        if (this.selectedAudio != null) {
            if (this.selectedAudio.getNetBean().getAudioid().equals(selectedAudio.getNetBean().getAudioid())) {
                provider.getTabView().release();
                provider.getTabView().playMusic(null);
                if (provider.getPanelController() != null) {
                    provider.getPanelController().playMusic(null);
                    if (position >= 0) {
                        provider.getPanelController().updateMusic(position, null);
                    }
                }

                if (provider.getHeaderView() != null) {
                    provider.getHeaderView().selectAudio(null);
                }
                clearSelection();
                return false;
            }
        }
        // clearSelection must run before the assignment, because it nulls selectedAudio. After it,
        // end is shortened only when a linked top-media item is shorter than maxSelectTime;
        // otherwise end stays at maxSelectTime.
        clearSelection();
        this.selectedAudio = selectedAudio;
        if (selectedAudio.getTopMediaItem() != null && selectedAudio.getTopMediaItem().duration < maxSelectTime) {
            end = (int) selectedAudio.getTopMediaItem().duration;
        }
        return true;

    }

    @Override
    public String getSearchContent() {
        return searchContent;
    }

    @Override
    public String getKeyword() {
        return keyword;
    }

    @Override
    public void previewAudio(AudioBean selectAudioBean) {
        // Hands the audio to the downloadMusic of both the tab and the panel view, each only when
        // that view is present.
        if (provider.getTabView() != null) {
            provider.getTabView().downloadMusic(selectAudioBean);
        }
        if (provider.getPanelController() != null) {
            provider.getPanelController().downloadMusic(selectAudioBean);
        }
    }

    @Override
    public List<MediaItem> searchLocal(String keyWord) {
        return localDataHelper.searchMedia(keyWord);
    }

    @Override
    public void showHot() {
        // Forces a hot-list reload; selectTag and setLyricOnly pass false instead.
        hotDataHelper.loadHotMusic(true);
    }

    @Override
    public void setEnd(int end) {
        // Sets end as given, without checking it against start or maxSelectTime.
        this.end = end;
    }

    @Override
    public void setStart(int start) {
        this.start = start;
    }

    @Override
    public void searchOnline(String content) {
        // Always requests page 1; loadMore asks the helper for the next page.
        netDataHelper.loadSearchData(content, 1);
    }

    @Override
    public void loadMore() {
        netDataHelper.loadNextSearchPage();
    }

    @Override
    public void setLyricOnly(boolean isOnlyLyricChanged) {
        // While tag 1 is active, a change that concerns only lyrics skips the reload. Every other
        // case reloads the hot list without forcing.
        if (isOnlyLyricChanged && currentTag == 1) {
            return;
        }
        hotDataHelper.loadHotMusic(false);
    }

    @Override
    public void reload() {
        // Reattaches hotListCallback and then loads the hot helper's next page.
        hotDataHelper.setView(hotListCallback);
        hotDataHelper.loadNextPage();
    }

    private MusicTagView getPanelController() {
        return provider.getPanelController();
    }

    private MusicSearchView getHeaderView() {
        return provider.getHeaderView();
    }

    private TopMusicSelectView getTabView() {
        return provider.getTabView();
    }

    private MusicListPresenterCallback getProvider() {
        return provider;
    }

    /**
     * Receives results from hotDataHelper. Lists forwarded to setHotMusic carry the local
     * top-media map so entries can be matched to local files.
     */
    private final MusicPresenter.MusicView hotListCallback = new MusicPresenter.MusicView() {

        @Override
        public void onHotMusicLoaded(final HotMusicDataBean dataBean) {
            // Uses the same emptiness test as the network listener. On success, this path leaves
            // the panel's loading flag unchanged.
            if (dataBean != null
                    && ((dataBean.getMusicClassBean() != null && dataBean.getMusicClassBean().getData() != null
                    && dataBean.getMusicClassBean().getData().getData() != null && dataBean.getMusicClassBean().getData().getData().size() != 0)
                    || (dataBean.getRecommendLyricInfoEntity() != null && dataBean.getRecommendLyricInfoEntity().getData() != null
                    && dataBean.getRecommendLyricInfoEntity().getData().getAudiolistX() != null
                    && dataBean.getRecommendLyricInfoEntity().getData().getAudiolistX().size() != 0))) {

                getProvider().getPanelController().setHotMusic(dataBean, getTopMediaMap());
            } else
                getProvider().getPanelController().setLoading(true);



        }

        @Override
        public void showAudioList(List<AudioBean> audioBeanList) {
            // The tab is filled first, then marked as loading when the list is null or empty.
            getTabView().setHotMusic(audioBeanList, getTopMediaMap());
            if (audioBeanList == null || audioBeanList.size() == 0) {
                getTabView().setLoading(true);
            } else {
                getTabView().setLoading(false);
            }
        }

        @Override
        public void onTopMediaBound(List<AudioBean> audioBeanList) {
            // After top-media binding, the panel receives the bound list, and searchContent and
            // keyword switch to the current class code and name.
            if (getPanelController() != null) {
                getPanelController().setLocalList(audioBeanList);
            }
            searchContent = String.valueOf(hotDataHelper.getCurrentClassCode());
            setKeyword(hotDataHelper.getCurrentClassName());
        }

        @Override
        public List<TopMediaItem> getTopMediaItems() {
            return localDataHelper.getTopMediaItems();
        }

        @Override
        public Map<String, TopMediaItem> getTopMediaMap() {
            return localDataHelper.getTopMediaMap();
        }
    };

    private String setKeyword(String currentClassName) {
        this.keyword = currentClassName;
        return keyword;
    }
}
