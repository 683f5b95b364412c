/*
 * Runs a music-picking screen by building a playback helper, a download helper and a list
 * presenter, and by handing the views callback objects that are created once and then reused. When
 * a track is tapped, the tab listener passes it to playSelectedAudio, which asks the list
 * presenter to select it, starts playback and loads lyrics; applySelectedAudio then shows the
 * track in the play view. When the range handles move in the play view, the new start and end go
 * to both the list presenter and the playback helper, so the two keep the same range. Confirming
 * with NEXT hands the chosen item and range to the top select view; for network items this happens
 * only after an RxJava job on the io scheduler migrates local paths. resetPlayback and
 * hidePanel(boolean) stop playback and clear the selection, and onDestroy releases the player,
 * drops the cached listeners and disposes the pending job.
 */
package com.selterel.garvotia.module.tool.music.presenter.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import app.music.editor.DownloadPresenter;
import app.music.editor.DownloadPresenter.DownloadPresenterHost;
import app.music.editor.MusicListPresenter;
import app.music.editor.MusicListPresenter.MusicListPresenterCallback;
import app.music.editor.TopMusicSelectPresenter;
import app.music.editor.impl.DefaultMusicListPresenter;
import music.panel.DownloadListener;
import music.panel.LocalMusicView;
import music.panel.LocalMusicView.LocalMusicListener;
import music.panel.MusicPanelView;
import music.panel.MusicPanelView.MusicViewListener;
import music.panel.MusicPlayView;
import music.panel.MusicPlayView.MusicPlayViewListener;
import music.panel.MusicSearchView;
import music.panel.MusicSearchView.MusicSearchViewListener;
import music.panel.MusicTagView;
import music.panel.MusicTagView.MusicTagViewListener;
import music.panel.TopMusicSelectView;
import music.panel.TopMusicSelectView.TopMusicSelectViewListener;
import app.skip.dialog.MusicSkipDialog.MusicSkipDialogListener;
import app.music.tool.MusicTracker;
import app.log.Logger;
import lrc.LyricLoader;

import com.dordeno.wecycle.module.db.entity.TopMusic;
import com.lorlavia.mobile.tools.service.editor.IMusicLibraryBean;
import com.lorlavia.mobile.tools.service.music.IMusicPlayerService;
import com.lorlavia.mobile.tools.service.music.MusicTagBean;
import com.lorlavia.mobile.tools.service.music.TopMediaItem;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.module.MusicPlayHelper;
import com.selterel.garvotia.module.tool.music.ui.impl.MusicListFragment;
import com.selterel.garvotia.module.tool.music.view.DownloadTextView;

/**
 * Each getter that returns a listener builds it on its first call and caches it in a field.
 * Repeated calls return the same object until onDestroy sets the fields to null.
 */
public class MusicListSelectPresenterImp implements TopMusicSelectPresenter {

    /**
     * Holds the selected library bean and the start/end selection. The host and callback objects
     * read this field when they are called, not when they are built, because it is assigned after
     * downloadHelper.
     */
    private MusicListPresenter editorHelper;
    private DownloadPresenter downloadHelper;
    private TopMusicSelectViewListener musicSelectListener;
    /**
     * Cached search-panel listener; every method it implements has an empty body.
     */
    private MusicViewListener nullListener;
    /**
     * Cached play-view listener. onClickNext and onMusicPrepare act only when this is non-null,
     * which means getPlayerCallback must have been called first.
     */
    private MusicPlayViewListener playControlListener;
    private TopMusicSelectView topMusicSelectView;
    private DownloadListener playbackListener;

    /**
     * Wraps the player. Its start/end are set together with editorHelper's whenever a range handle
     * moves.
     */
    private MusicPlayHelper musicPlayHelper;
    private MusicPanelView musicView;
    private MusicPlayView musicPlayView;

    public MusicListSelectPresenterImp(final MusicListFragment fragment,
                                       String from,
                                       EditorType editorType,
                                       MusicPanelView musicView,
                                       TopMusicSelectView iTopMusicSelectView,
                                       MusicPlayView iMusicPlayView,
                                       int minSelectTime,
                                       int maxSelectTime) {
        this.musicView = musicView;
        this.topMusicSelectView = iTopMusicSelectView;
        this.musicPlayView = iMusicPlayView;
        musicPlayHelper = new MusicPlayHelper();
        // The progress and icon callbacks are registered only when init succeeds. Other methods
        // still call stop, start and getPlayState on the helper either way.
        if (musicPlayHelper.init()) {
            musicPlayHelper.setListener(new IMusicPlayerService.Listener() {
                @Override
                public void onProgressChanged(long progress, int duration) {
                    musicPlayView.updateProgress(progress);
                }

                // Across this class, icon 1 marks the stopped or paused state and icon 2 marks the
                // playing state.
                @Override
                public void onStopAndBack() {
                    musicPlayView.setPlayIcon(1);
                }

                @Override
                public void onStopAndBackAndStart() {
                    musicPlayView.setPlayIcon(2);
                }
            });
        }

        // Gives the download helper access to this presenter's play view, tab view, play helper
        // and list presenter. getActivity returns null here.
        downloadHelper = new DownloadPresenterHelperImpl(new DownloadPresenterHost() {

            @Override
            public FragmentActivity getActivity() {
                return null;
            }

            @Override
            public IMusicLibraryBean getLibraryBean() {
                return editorHelper.getLibraryBean();
            }

            @Override
            public MusicPlayView getPlayerView() {
                return musicPlayView;
            }

            @Override
            public MusicListPresenter getEditorView() {
                return editorHelper;
            }

            @Override
            public TopMusicSelectView getTabView() {
                return topMusicSelectView;
            }

            @Override
            public MusicPlayHelper getPlayHelper() {
                return musicPlayHelper;
            }
        });

        // Of the view getters, only the fragment, play view, editor type and tab view are
        // supplied; the others return null.
        editorHelper = new DefaultMusicListPresenter(new MusicListPresenterCallback() {
            @Override
            public MusicPanelView getAudioController() {
                return null;
            }

            @Override
            public Fragment getFragment() {
                return fragment;
            }

            @Override
            public MusicPlayView getPlayerView() {
                return musicPlayView;
            }

            @Override
            public MusicTagView getPanelController() {
                return null;
            }

            @Override
            public EditorType getEditorType() {
                return editorType;
            }

            @Override
            public LocalMusicView getTimelineView() {
                return null;
            }

            @Override
            public MusicSearchView getHeaderView() {
                return null;
            }

            @Override
            public TopMusicSelectView getTabView() {
                return topMusicSelectView;
            }
        });
        // The arguments are passed max first, then min, which is the reverse of the constructor's
        // parameter order.
        editorHelper.setRange(maxSelectTime, minSelectTime);
    }


    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {
        // Leaves nothing selected or playing and shows icon 1. resetPlayback also clears the tab
        // view's playing mark.
        resetPlayback();
        musicPlayHelper.stop();
        musicPlayView.setPlayIcon(1);
    }

    @Override
    public void setPanelVisible(boolean toastAfterScan) {
        musicPlayHelper.stop();
        editorHelper.setToastAfterScan(toastAfterScan);
        musicPlayView.hidePopup(true);
    }

    @Override
    public MusicSkipDialogListener getSelectListener() {
        return null;
    }

    /**
     * Returns false in every case. Its only effect is to reset playback and selection when the
     * helper is currently playing.
     */
    @Override
    public boolean isPanelShowing() {
        if (musicPlayHelper.getPlayState() == IMusicPlayerService.PlayState.PLAY) {
            resetPlayback();
        }
        return false;
    }

    @Override
    public LocalMusicListener getHeaderCallback() {
        return null;
    }

    @Override
    public MusicTagViewListener getEditCallback() {
        return null;
    }

    @Override
    public MusicSearchViewListener getScanCallback() {
        return null;
    }

    @Override
    public MusicPlayViewListener getPlayerCallback() {
        if (playControlListener == null) {
            playControlListener = new MusicPlayViewListener() {
                @Override
                public void onHidden() {

                }

                @Override
                public void onShown() {

                }

                @Override
                public void onDownloadClick(DownloadTextView.Mode mode, boolean isAutoNext) {
                    // The list presenter's current selection, which may be null. NEXT ignores
                    // null, and DOWNLOAD ignores anything that is not an AudioBean.
                    IMusicLibraryBean bean = editorHelper.getLibraryBean();
                    switch (mode) {
                        case NEXT:
                            if (bean == null) {
                                break;
                            }
                            if (bean.isNetBean()) {
                                // A network bean is delivered only when its media item is a
                                // TopMediaItem. Other network items skip delivery but still reach
                                // tracking and hiding below.
                                if (bean.getMediaItem() instanceof TopMediaItem) {
                                    TopMediaItem item = (TopMediaItem) bean.getMediaItem();
                                    // The range is captured at click time, so the delivered
                                    // start/end are not whatever the list presenter holds when the
                                    // io job finishes, after resetPlayback below has cleared the
                                    // selection.
                                    int start = editorHelper.getStart(), end = editorHelper.getEnd();
                                    // Migration runs on the io scheduler and the result arrives on
                                    // the main thread. The item is delivered whether migration
                                    // returned true or false; only its paths differ. Only the
                                    // latest subscription is kept in disposable.
                                    disposable = Observable.create(new ObservableOnSubscribe<Boolean>() {

                                        @Override
                                        public void subscribe(ObservableEmitter<Boolean> emitter)
                                                throws Exception {
                                            TopMusic music = AudioBean.parseTopMediaItem(item);
                                            boolean result = DownloadPresenterHelperImpl.migrateLocalPaths(music);
                                            // Paths are copied into the item only on success, so a
                                            // failed migration leaves item.lrcPath as it was, and
                                            // applyTopMusic passes that value on.
                                            if (result) {
                                                item.lrcPath = music.getLrcPath();
                                                item.path = music.getPath();
                                            }
                                            emitter.onNext(result);
                                        }
                                    }).subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Consumer<Boolean>() {
                                                @Override
                                                public void accept(Boolean result) throws Exception {
                                                    applyTopMusic(item, start, end);
                                                }
                                            });
                                }
                            } else {
                                // A local bean is delivered synchronously, with a null lyric path.
                                topMusicSelectView
                                        .onSelectMusic(bean.getMediaItem(), editorHelper.getStart(),
                                                editorHelper.getEnd(), null);
                            }

                            // Tracking uses the network bean's audio id and name along with the
                            // list presenter's current search content and keyword.
                            if (bean instanceof AudioBean) {
                                MusicTracker.getInstance()
                                        .reportMusicClick(((AudioBean) bean).getNetBean().getAudioid(),
                                                ((AudioBean) bean).getNetBean().getName(),
                                                editorHelper.getSearchContent(),
                                                editorHelper.getKeyword());
                            }
                            // This runs right after the async job is scheduled, so the panel is
                            // hidden and the selection cleared before applyTopMusic fires.
                            hidePanel(true);
                            resetPlayback();

                            break;
                        case DOWNLOAD:
                            if (!(bean instanceof AudioBean)) {
                                break;
                            }

                            // isAutoNext is forwarded unchanged, and the tracking call reads the
                            // same network bean's id and name.
                            downloadHelper.onAudioSelected((AudioBean) bean, isAutoNext);
                            MusicTracker.getInstance().reportMusicDownload(((AudioBean) bean).getNetBean().getAudioid(), ((AudioBean) bean).getNetBean().getName());
                            break;
                    }
                }

                // Delivers the item with the range captured at click time and its lyric path,
                // which the migration may have updated.
                private void applyTopMusic(TopMediaItem item, int start, int end)
                        throws Exception {
                    topMusicSelectView
                            .onSelectMusic(item, start,
                                    end, item.lrcPath);
                }

                @Override
                public void onClickClose() {
                    hidePanel(true);
                }

                @Override
                public void onSelectEndChanged(int start, int end, boolean isTouchEnd) {
                    editorHelper.setStart(start);
                    editorHelper.setEnd(end);
                    musicPlayHelper.setStart(start);
                    musicPlayHelper.setEnd(end);
                    if (isTouchEnd) {
                        musicPlayHelper.stopAndBackAndStart();
                    }
                    IMusicLibraryBean bean = editorHelper.getLibraryBean();
                    // When the info view is showing for an AudioBean that has a local lyric path,
                    // the play view is reset.
                    if (bean != null
                            && bean instanceof AudioBean
                            && musicPlayView.isInfoShown()) {
                        AudioBean audioBean = (AudioBean) bean;
                        if (audioBean.getTopMediaItem() != null && !TextUtils
                                .isEmpty(audioBean.getTopMediaItem().lrcPath)) {
                            musicPlayView.reset();
                        }
                    }
                }

                @Override
                public void onSelectStartChanged(int start, int end, boolean isTouchEnd) {
                    editorHelper.setStart(start);
                    editorHelper.setEnd(end);
                    musicPlayHelper.setStart(start);
                    musicPlayHelper.setEnd(end);
                    IMusicLibraryBean bean = editorHelper.getLibraryBean();
                    if (bean != null
                            && bean instanceof AudioBean
                            && musicPlayView.isInfoShown()) {
                        AudioBean audioBean = (AudioBean) bean;
                        if (audioBean.getTopMediaItem() != null && !TextUtils
                                .isEmpty(audioBean.getTopMediaItem().lrcPath)) {
                            musicPlayView.reset();
                        }
                    }
                }

                @Override
                public void onHeightChanged(int screenTop) {

                }

                @Override
                public void onLrcClick() {
                    musicPlayView.showLyrics();
                }

                @Override
                public void onInfoClick() {
                    IMusicLibraryBean bean = editorHelper.getLibraryBean();
                    if (bean instanceof AudioBean) {
                        AudioBean audioBean = (AudioBean) bean;
                        if (audioBean.getTopMediaItem() != null && !TextUtils
                                .isEmpty(audioBean.getTopMediaItem().lrcPath)) {
                            musicPlayView.reset();
                        }
                    }
                }

                @Override
                public void onCoverClick() {
                    // PLAY pauses and shows icon 1. PAUSE and STOP start playback, show icon 2 and
                    // switch free mode off. Every other state does nothing.
                    IMusicPlayerService.PlayState state = musicPlayHelper.getPlayState();
                    IMusicLibraryBean bean = editorHelper.getLibraryBean();
                    switch (state) {
                        case PLAY:
                            musicPlayHelper.pasue();
                            musicPlayView.setPlayIcon(1);
                            break;
                        case PAUSE:
                        case STOP:
                            musicPlayHelper.start();
                            musicPlayView.setPlayIcon(2);
                            musicPlayView.setFreeMode(false);
                            break;
                        default:
                            break;
                    }
                }
            };
        }
        return playControlListener;
    }

    /**
     * Holds the subscription from the latest NEXT path migration. Each NEXT on a network
     * TopMediaItem replaces it, and onDestroy disposes the current one.
     */
    private Disposable disposable;

    @Override
    public MusicViewListener getSearchCallback() {
        if (nullListener == null) {
            nullListener = new MusicViewListener() {
                @Override
                public void onShown() {

                }

                @Override
                public void onHidden() {

                }

                @Override
                public void onRetry() {

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onLinkClick(String content) {

                }

                @Override
                public void onAnchorAttached(Context context, View view) {

                }

                @Override
                public void onCopy(String content) {

                }

                @Override
                public void onClickClose() {

                }
            };
        }
        return nullListener;
    }

    /**
     * Only switches the list presenter's loading flag off. Unlike the private hidePanel(boolean),
     * it does not touch the popup or playback.
     */
    @Override
    public void hidePanel() {
        editorHelper.setLoading(false);
    }

    @Override
    public TopMusicSelectViewListener getTabListener() {
        if (musicSelectListener == null) {
            musicSelectListener = new TopMusicSelectViewListener() {
                @Override
                public void onTagSelected(int position, MusicTagBean tagBean) {
                    hidePanel(true);
                    resetPlayback();
                }

                @Override
                public void onAudioSelected(AudioBean audio, int action) {
                    // The action value is passed to downloadAudio unchanged.
                    editorHelper.downloadAudio(action, audio);
                }

                @Override
                public void onRefresh() {
                    editorHelper.reload();
                }

                @Override
                public void onAudioPlay(AudioBean audio) {
                    // Playback starts when this audio is not the selected one. Tapping the
                    // current bean again only shows it.
                    if (!audio.equals(editorHelper.getLibraryBean())) {
                        playSelectedAudio(audio);
                    }
                    // Example: with bean B selected, tapping A first runs playSelectedAudio(A),
                    // which hides the popup, selects A and plays it; then this call shows A.
                    // Tapping A again runs only this call, which shows A and loads its lyrics
                    // again.
                    applySelectedAudio(audio);
                }

                @Override
                public void onAudioDownload(AudioBean audio) {
                    // Uses the same select-and-play path as onAudioPlay but skips
                    // applySelectedAudio, so the play view is not asked to show the bean.
                    playSelectedAudio(audio);
                }

                @Override
                public void onClickNext() {
                    // 点击next按钮后进入下一个界面
                    if(playControlListener != null){
                        // Does nothing until getPlayerCallback has created the listener. NEXT
                        // already hides and resets, and hidePanel(true) returns early when the
                        // popup is no longer showing.
                        playControlListener.onDownloadClick(DownloadTextView.Mode.NEXT,true);
                        // 隐藏播放View
                        hidePanel(true);
                        // resetPlayback runs whether or not hidePanel found the popup showing.
                        resetPlayback();
                    }
                }
            };
        }
        return musicSelectListener;
    }

    @Override
    public DownloadListener getPlayCallback() {
        if (playbackListener == null) {
            playbackListener = new DownloadListener() {
                @Override
                public void onMusicPlay(AudioBean mediaItem, boolean isAutoNext) {
                    if (downloadHelper != null) {
                        // Hands the bean and the auto-next flag to the download helper.
                        downloadHelper.onAudioSelected(mediaItem, isAutoNext);
                    }
                }

                @Override
                public void onMusicPrepare(AudioBean selectAudioBean, boolean isAutoNext) {
                    if (editorHelper != null) {
                        // The prepared bean is previewed first. Then, only when auto-next is set
                        // and the play listener exists, the selection is confirmed through the
                        // same NEXT path as a click.
                        editorHelper.previewAudio(selectAudioBean);
                    }
                    if (playControlListener != null && isAutoNext) {
                        playControlListener.onDownloadClick(DownloadTextView.Mode.NEXT, true);
                        hidePanel(true);
                        resetPlayback();
                    }
                }

                @Override
                public void onProgressSeek(int progress) {

                }
            };
        }
        return playbackListener;
    }

    private void playSelectedAudio(AudioBean audioBean) {
        // Hides any open popup first, then asks the list presenter to select the bean with index
        // -2. On false, playback stops and nothing is tracked, played or loaded.
        hidePanel(true);
        boolean result = editorHelper.selectAudio(-2, audioBean);
        if (!result) {
            musicPlayHelper.stop();
            return;
        }

        MusicTracker.getInstance()
                .reportMusicUse(audioBean.getNetBean().getAudioid(),
                        audioBean.getNetBean().getName(),
                        editorHelper.getSearchContent(),
                        editorHelper.getKeyword());

        // startTopMusic is called both before and after the tab view is told which bean plays.
        musicPlayHelper.startTopMusic(audioBean);
        topMusicSelectView.playMusic(audioBean);
        musicPlayHelper.startTopMusic(audioBean);
        // A local lyric file takes priority. Otherwise, if the network bean names lyrics, the bean
        // goes to downloadHelper.onAudioChanged. When there is no TopMediaItem, lyrics are left
        // untouched.
        if (audioBean.getTopMediaItem() != null) {
            // 判断本地歌词路径
            if (!TextUtils.isEmpty(audioBean.getTopMediaItem().lrcPath)) {
                musicPlayView.setLyrics(LyricLoader.read(audioBean.getTopMediaItem().lrcPath));
            } else if (!TextUtils.isEmpty(audioBean.getNetBean().getLrc())) {
                downloadHelper.onAudioChanged(audioBean);
            }
        }
    }

    private void applySelectedAudio(AudioBean audioBean) {
        // Shows the bean in the play view, shows the panel tip and marks the bean as playing in
        // the tab view. Lyrics follow the same choice as in playSelectedAudio, with a debug log
        // before the download-helper call.
        musicPlayView.showAudio(audioBean);
        musicView.showTip();
        topMusicSelectView.playMusic(audioBean);
        if (audioBean.getTopMediaItem() != null) {
            // 判断本地歌词路径
            if (!TextUtils.isEmpty(audioBean.getTopMediaItem().lrcPath)) {
                musicPlayView.setLyrics(LyricLoader.read(audioBean.getTopMediaItem().lrcPath));
            } else if (!TextUtils.isEmpty(audioBean.getNetBean().getLrc())) {
                // 下载歌词
                Logger.debug("Music", "下歌词：" + audioBean.getNetBean().getAudioid());
                downloadHelper.onAudioChanged(audioBean);
            }
        }
    }

    /**
     * Resets playback and switches the loading flag on, the opposite of what hidePanel() sets. It
     * is public but not part of the implemented interface.
     */
    public void dismissPanel() {
        resetPlayback();
        editorHelper.setLoading(true);
    }

    private void resetPlayback() {
        // Unlike hidePanel(boolean), this runs whether or not the popup is showing, and it neither
        // hides the popup nor releases the tab view.
        musicPlayHelper.stop();
        editorHelper.clearSelection();
        topMusicSelectView.playMusic(null);
    }

    private void hidePanel(boolean animated) {
        // When the popup is not showing, this returns without stopping playback or clearing the
        // selection; callers that need that also call resetPlayback.
        if (!musicPlayView.isShowing()) {
            return;
        }
        musicPlayView.hidePopup(animated);
        topMusicSelectView.release();
        editorHelper.clearSelection();
        topMusicSelectView.playMusic(null);
        musicPlayHelper.stop();
    }

    @Override
    public void onDestroy() {
        // Destroys the helper before removing its listener, then sets the play view and the cached
        // listeners to null. After this, no method that reaches musicPlayView may run. Disposing
        // the migration subscription stops a pending applyTopMusic from firing.
        musicPlayHelper.destroy();
        musicPlayHelper.setListener(null);
        musicPlayView = null;
        musicSelectListener = null;
        playbackListener = null;
        playControlListener = null;
        nullListener = null;
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
