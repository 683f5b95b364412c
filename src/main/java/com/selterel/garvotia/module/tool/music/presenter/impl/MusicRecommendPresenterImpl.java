/*
 * Presents a list of recommended tracks for picking background music, built from the bundle's
 * editor type, max select time and optional preselected media item. Two data helpers feed the
 * view: the recommend helper's hot-music result is capped and cached in audioList, and the
 * favorite helper delivers pages. reloadAudioList and loadPage swap which helper holds a callback,
 * so only the chosen source reaches the view. Each list shown goes through prependSelectedMedia,
 * which puts the preselected item first without duplicating it. Playback runs through a play
 * helper whose listener records progress for stopAndGetProgress.
 */
package com.selterel.garvotia.module.tool.music.presenter.impl;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.media.music.module.tool.recommend.data.MusicRecommendDataHelper;
import app.media.music.module.tool.recommend.presenter.MusicRecommendPresenter;
import music.panel.MusicRecommendView;
import app.base.module.tool.music.core.util.MusicViewUtils;

import app.cache.db.MusicDbManager;

import com.dordeno.dorritro.lyric.LyricInfoEntity;
import com.dordeno.wecycle.module.db.entity.TopMusic;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.IMusicPlayerService;
import com.lorlavia.mobile.tools.service.music.TopMediaItem;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.bean.HotMusicDataBean;
import com.selterel.garvotia.module.tool.music.helper.AudioDownloader;
import com.selterel.garvotia.module.tool.music.module.MusicFavoriteDataHelper;
import com.selterel.garvotia.module.tool.music.module.MusicPlayHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MusicRecommendPresenterImpl implements MusicRecommendPresenter {


    private static final String TAG = "MusicRecommendPresenterImpl";
    /**
     * 推荐列表最多展示的条数
     */
    private static final int MAX_DISPLAY_COUNT = 10;
    private MusicRecommendView view;
    private MusicRecommendDataHelper recommendHelper;

    /**
     * Read from the "mediaSelected" bundle entry; when null, prependSelectedMedia returns its
     * input unchanged and findSelectedBean returns null.
     */
    @Nullable
    private MediaItem selectedMediaItem;
    private MusicPlayHelper musicPlayHelper;
    private AudioBean selectedAudio;
    /**
     * Last position reported by the player listener, reset to 0 by startPlayback and returned by
     * stopAndGetProgress.
     */
    private long playProgress;

    private MusicFavoriteDataHelper favoriteDataHelper;

    /**
     * Set by loadPage and pre-incremented by loadNextPage, so the next page follows the last one
     * requested.
     */
    private int pageIndex;

    /**
     * Cached recommend result, with the preselected item already at the front; while non-empty,
     * reloadAudioList shows it again instead of reloading.
     */
    private List<AudioBean> audioList;
    /**
     * Bundle default -1; clampEndPosition uses it as the end when the caller passes a negative
     * end.
     */
    private int maxSelectTime;


    public MusicRecommendPresenterImpl(MusicRecommendView view, @NonNull Bundle bundle) {
        this.view = view;


        String editorTypeStr = bundle.getString(EditorType.class.getName());
        // valueOf throws if the bundle lacks a name matching an EditorType constant, so callers
        // must always supply one.
        EditorType editorType = EditorType.valueOf(editorTypeStr);


        maxSelectTime = bundle.getInt("maxSelectTime", -1);
        selectedMediaItem = bundle.getParcelable("mediaSelected");


        recommendHelper = new MusicRecommendDataHelper(editorType);
        recommendHelper.setCallback(recommendCallback);

        musicPlayHelper = new MusicPlayHelper();
        // The progress listener is attached only when init succeeds; otherwise playProgress
        // changes only through startPlayback.
        if (musicPlayHelper.init()) {
            musicPlayHelper.setListener(new IMusicPlayerService.Listener() {
                @Override
                public void onStopAndBack() {

                }

                @Override
                public void onStopAndBackAndStart() {

                }

                @Override
                public void onProgressChanged(long progress, int duration) {
                    playProgress = progress;
                }
            });
        }


        favoriteDataHelper = new MusicFavoriteDataHelper();
        favoriteDataHelper.setCallback(favoriteCallback);

    }


    @Override
    public void onResume() {
    }

    @Override
    public long stopAndGetProgress() {
        // Stops first, so the returned value is the last progress reported before playback ended.
        musicPlayHelper.stop();

        return playProgress;
    }

    @Override
    public void reloadAudioList() {
        if (!MusicViewUtils.isEmpty(audioList)) {
            view.setAudioDataSource(audioList);
            return;
        }
        // Switches to recommend mode: the favorite callback is detached so favorite pages cannot
        // replace the recommend list.
        recommendHelper.setCallback(recommendCallback);
        favoriteDataHelper.setCallback(null);
        recommendHelper.reload();
    }


    @Override
    public void handleAction(String action) {


    }

    /**
     * 处理收藏数据
     */
    private final MusicFavoriteDataHelper.Callback favoriteCallback = new MusicFavoriteDataHelper.Callback() {


        @Override
        public List<TopMediaItem> getTopMediaItems() {
            return new ArrayList<>();
        }

        @Override
        public void onAudioListLoaded(List<AudioBean> audioBeanList) {
            // Favorite pages get the preselected item in front but are not cached in audioList.
            view.setAudioDataSource(prependSelectedMedia(audioBeanList));
        }

    };

    @Override
    public void selectAudio(AudioBean audioBean) {
        selectedAudio = audioBean;
        if (audioBean != null) {

            // The audio id must parse as a long (otherwise NumberFormatException); the lookup
            // finds a stored local record for this track.
            TopMusic topMusic = MusicDbManager.getTopMusicDbHelper().findById(Long.parseLong(audioBean.getNetBean().getAudioid()));
            // No stored record: the track is downloaded first and the view is told only on
            // success; the failure and progress callbacks do nothing here.
            if (topMusic == null) {
                AudioDownloader downloader = new AudioDownloader(audioBean);
                downloader.setListener(new AudioDownloader.DownloadCallback() {
                    @Override
                    public void onLyricDownloaded() {

                    }

                    @Override
                    public void onAudioDownloaded() {
                        view.onAudioUsed(audioBean);
                    }

                    @Override
                    public void onDownloadFailed(int errorCode, String errorMsg) {

                    }

                    @Override
                    public void onDownloadProgress(long downloadProgress) {

                    }
                });
                downloader.downloadAudio();
            } else {
                // A stored record is converted and attached, so the bean is usable at once.
                audioBean.setTopMediaItem(AudioBean.parseTopMusic(topMusic));
                view.onAudioUsed(audioBean);
            }
        }

    }

    /**
     * 处理推荐数据
     */
    private final MusicRecommendDataHelper.RecommendCallback recommendCallback = new MusicRecommendDataHelper.RecommendCallback() {
        @Override
        public void onHotMusicLoaded(HotMusicDataBean mHotMusicData) {
            // Each null level (lyric info, its data, the audio list) or an empty parsed list
            // leaves the view and cache untouched.
            LyricInfoEntity lyricInfo = mHotMusicData.getRecommendLyricInfoEntity();
            if (lyricInfo != null && lyricInfo.getData() != null) {
                List<LyricInfoEntity.AudiolistBean> audiolist = lyricInfo.getData().getAudiolistX();
                if (audiolist != null) {
                    List<AudioBean> audioBeans = AudioBean.parseList(audiolist);
                    if (!MusicViewUtils.isEmpty(audioBeans)) {
                        // Only the first MAX_DISPLAY_COUNT items are kept before prepending; e.g.
                        // 25 parsed beans give 10, plus the preselected item unless its id is
                        // already among those 10, giving 10 or 11.
                        if(audioBeans.size() > MAX_DISPLAY_COUNT) {
                            view.setAudioDataSource(audioList = prependSelectedMedia(audioBeans.subList(0, MAX_DISPLAY_COUNT)));
                        } else {
                            view.setAudioDataSource(audioList = prependSelectedMedia(audioBeans));
                        }
                    }
                }

            }


        }

        @Override
        public void onAudioListLoaded(List<AudioBean> audioBeans) {
        }

        @Override
        public void onAudioListAppended(List<AudioBean> audioBeans) {
        }

        @Override
        public List<TopMediaItem> getTopMediaItems() {
            return null;
        }

        @Override
        public Map<String, TopMediaItem> getLocalMediaItemMap() {
            return null;
        }
    };

    /**
     * Builds a bean from the preselected media item, puts it first, then copies the remaining
     * beans while dropping any with the same media id; e.g. [A,B,C] with selected id B gives
     * [S,A,C].
     */
    private List<AudioBean> prependSelectedMedia(List<AudioBean> audioBeans) {
        if (selectedMediaItem != null && !MusicViewUtils.isEmpty(audioBeans)) {
            List<AudioBean> audioList = new ArrayList<>();

            AudioBean selectedAudioBean = new AudioBean();
            selectedAudioBean.setNetBean(new LyricInfoEntity.AudiolistBean());
            selectedAudioBean.getNetBean().setCoverurl(selectedMediaItem.coverPath);
            selectedAudioBean.getNetBean().setAudioid(selectedMediaItem.mediaId);
            selectedAudioBean.getNetBean().setName(selectedMediaItem.title);
            selectedAudioBean.getNetBean().setAuther(selectedMediaItem.artist);
            selectedAudioBean.getNetBean().setDuration(String.valueOf(selectedMediaItem.duration));

            // An existing TopMediaItem is reused as is; any other MediaItem is wrapped in a new
            // one.
            if(selectedMediaItem instanceof TopMediaItem) {
                selectedAudioBean.setTopMediaItem((TopMediaItem) selectedMediaItem);
            } else {
                selectedAudioBean.setTopMediaItem(new TopMediaItem(selectedMediaItem));
            }

            audioList.add(selectedAudioBean);


            for (AudioBean temp : audioBeans) {
                // TextUtils.equals tolerates null ids, so beans without an id are kept.
                if (!TextUtils.equals(temp.getNetBean().getAudioid(), selectedMediaItem.mediaId)) {
                    audioList.add(temp);
                }
            }

            return audioList;
        } else {
            return audioBeans;
        }
    }

    @Override
    public void loadNextPage() {

        // Goes to the favorite helper, so paging follows the favorite source set up by loadPage.
        favoriteDataHelper.loadPage(++pageIndex, 0);
    }

    @Override
    public boolean canLoadMore() {
        // Always reports no more pages.
        return false;
    }


    /**
     * Returns the first bean whose audio id equals the preselected media id, or null when nothing
     * matches or there is no selection.
     */
    @Override
    public AudioBean findSelectedBean(List<AudioBean> audioBeans) {
        AudioBean selectedBean = null;
        if(selectedMediaItem != null && !MusicViewUtils.isEmpty(audioBeans)) {
            for(AudioBean bean : audioBeans) {
                if(TextUtils.equals(bean.getNetBean().getAudioid(),selectedMediaItem.mediaId)){
                    selectedBean = bean;
                    break;
                }
            }
        }
        return selectedBean;
    }

    @Override
    public void loadPage(int page, boolean isPullToRefresh) {
        // Switches to favorite mode, the reverse of reloadAudioList's callback swap.
        recommendHelper.setCallback(null);
        favoriteDataHelper.setCallback(favoriteCallback);
        this.pageIndex = page;
        // Pull-to-refresh uses fetchPage; other requests use loadPage.
        if (isPullToRefresh) {
            favoriteDataHelper.fetchPage(page, 0);
        } else {
            favoriteDataHelper.loadPage(page, 0);
        }
    }

    @Override
    public int clampEndPosition(MediaItem selectedMedia, int endPosition) {
        // A negative end falls back to maxSelectTime, then is capped at the media duration; e.g.
        // end -1, maxSelectTime 30000, duration 20000 gives 20000, while with no maxSelectTime in
        // the bundle it stays -1.
        int clampedPos = endPosition;
        if(clampedPos < 0) {
            clampedPos = maxSelectTime;
        }

        if(selectedMedia != null && clampedPos > selectedMedia.duration) {
            clampedPos = (int) selectedMedia.duration;
        }
        return clampedPos;
    }

    @Override
    public int clampStartPosition(int startPosition) {
        // Any negative start becomes 0.
        if(startPosition <= 0) {
            startPosition = 0;
        }
        return startPosition;
    }

    /**
     * 播放
     */
    @Override
    public void startPlayback(AudioBean bean) {
        // Reset before starting so a stale position from an earlier track is never returned.
        playProgress = 0;//init
        musicPlayHelper.startTopMusic(bean);
    }
}
