/*
 * Coordinates a music-picking screen: events from the tag list, search panel, tab view,
 * local-media list, play popup, skip dialog and download callbacks all pass through here. Each
 * event becomes calls on the list presenter, which holds the current selection and the start/end
 * range, on the play helper, which plays audio, and on the download presenter, which fetches audio
 * and lyrics. Each listener is built on first request and cached, so every getter returns the same
 * instance. The shared flags panelMode, pendingRestore, selectedIndex, currentTab and
 * onlyLyricSongs decide which views get highlights and when lists reload. After onDestroy,
 * stopPlayback does nothing.
 */
package com.selterel.garvotia.module.tool.music.presenter.impl;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.cache.db.MusicDbManager;
import app.cache.db.TopMusicDbHelper;
import app.core.base.context.AppContext;
import app.utils.SpUtils;
import com.dordeno.jallarix.common.LogUtils;
import music.tool.app.MusicResources;
import app.music.editor.DownloadPresenter;
import app.music.editor.MusicListPresenter;
import app.music.editor.TopMusicSelectPresenter;
import app.music.editor.impl.DefaultMusicListPresenter;
import app.music.tool.MusicSettings;
import app.music.tool.MusicTracker;
import music.panel.DownloadListener;
import music.panel.LocalMusicView;
import music.panel.MusicPanelView;
import music.panel.MusicPlayView;
import music.panel.MusicSearchView;
import music.panel.MusicSkipView;
import music.panel.MusicTagView;
import music.panel.TopMusicSelectView;
import app.skip.dialog.MusicSkipDialog;
import lrc.LyricLoader;

import com.dordeno.dorritro.lyric.LyricInfoEntity;
import com.dordeno.wecycle.module.db.entity.TopMusic;
import com.lorlavia.mobile.tools.service.editor.IMusicLibraryBean;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.IMusicPlayerService;
import com.lorlavia.mobile.tools.service.music.MusicSelectFragmentListener;
import com.lorlavia.mobile.tools.service.music.MusicTagBean;
import com.lorlavia.mobile.tools.service.music.TopMediaItem;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.selterel.garvotia.module.tool.base.music.ExtMediaItem;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.module.MusicPlayHelper;
import com.selterel.garvotia.module.tool.music.ui.impl.TopMusicSelectFragment;
import com.selterel.garvotia.module.tool.music.view.DownloadTextView;

/**
 * Implements the presenter interface for the selection fragment; the views are passed in, while
 * the play helper, download presenter and list presenter are created in the constructor and owned
 * here.
 */
public class TopMusicSelectPresenterImp implements TopMusicSelectPresenter {
    private TopMusicSelectFragment fragment;
    private MusicSelectFragmentListener musicChooseListener;
    private MusicPanelView musicView;
    private LocalMusicView localMusicView;
    private TopMusicSelectView topMusicSelectView;
    private MusicTagView musicTagView;
    private MusicSearchView musicSearchView;
    private MusicPlayView musicPlayView;
    private MusicSkipView musicSkipView;

    /**
     * Listener instances are cached in these fields by their lazy getters, so each view receives
     * one object and handlers can compare or reuse them.
     */
    private MusicPlayView.MusicPlayViewListener musicPlayViewListener;
    private TopMusicSelectView.TopMusicSelectViewListener topMusicSelectViewListener;
    private MusicTagView.MusicTagViewListener musicTagViewListener;
    private MusicPanelView.MusicViewListener musicViewListener;
    private MusicSearchView.MusicSearchViewListener musicSearchViewListener;
    private LocalMusicView.LocalMusicListener localMusicListener;
    private MusicSkipDialog.MusicSkipDialogListener skipDialogListener;
    private DownloadListener downloadListener;

    /**
     * Drives playback of both network and local audio; created once per presenter and released in
     * onDestroy.
     */
    private MusicPlayHelper musicPlayHelper;
    private DownloadPresenter downloadPresenter;
    private MusicListPresenter musicListPresenter;
    /**
     * Set only in onDestroy; once true, stopPlayback returns at once, because several view
     * references are cleared at the same time.
     */
    private boolean destroyed;

    /**
     * Row of the audio last played from the tag list; -1 means none and -2 means played without a
     * tag index. dismissPlayView reads it to choose between clearing one row and clearing the play
     * state.
     */
    private int selectedIndex = -1;
    /**
     * Index of the tag chosen last, set in both tag handlers; tab 0 is the only tab whose hot list
     * reloads when the lyrics-only preference changes.
     */
    private int currentTab = 0;
    /**
     * Copy of the persisted lyrics-only preference, read at construction and compared with the
     * stored value in onResume.
     */
    private boolean onlyLyricSongs = false;

    // whether the previous state should be restored the next time it is shown
    private boolean pendingRestore;

    /**
     * True during the 400 ms wait in runAfterDismiss; while set, any further runAfterDismiss
     * request is dropped, not queued.
     */
    private boolean delaying;

    // true while the search panel is open
    private boolean panelMode;

    /**
     * Passed to the list presenter and the tracker, and checked in hidePanel to turn on lyric-only
     * listing for the Lyric editor.
     */
    private EditorType editorType;

    private String fromPage;

    /**
     * A Handler made with no looper argument binds to the looper of the thread that builds the
     * presenter, so the delayed tag switch runs on that same thread.
     */
    private Handler handler = new Handler();

    /**
     * Stores every view and the host listener, then builds the helpers. The download presenter's
     * host reads musicListPresenter when it is called, not when it is built, so building the
     * download presenter first works as long as nothing calls its host before the list presenter
     * exists. The range is applied last, once the list presenter exists.
     */
    public TopMusicSelectPresenterImp(TopMusicSelectFragment fragment,
                                      MusicPanelView iMusicView,
                                      LocalMusicView iMusicLocalView,
                                      MusicTagView tagView,
                                      TopMusicSelectView iTopMusicSelectView,
                                      MusicSearchView iMusicSearchView,
                                      MusicPlayView iMusicPlayView,
                                      MusicSkipView iMusicSkipView,
                                      MusicSelectFragmentListener musicChooseListener,
                                      EditorType editorType,
                                      String from, int maxSelectTime, int minSelectTime
    ) {
        this.fragment = fragment;
        this.musicView = iMusicView;
        this.localMusicView = iMusicLocalView;
        this.topMusicSelectView = iTopMusicSelectView;
        this.musicTagView = tagView;
        this.musicSkipView = iMusicSkipView;
        this.musicSearchView = iMusicSearchView;
        this.musicPlayView = iMusicPlayView;
        this.musicChooseListener = musicChooseListener;
        this.editorType = editorType;
        this.fromPage = from;
        // Starts from the stored lyrics-only flag, false when none is saved, so onResume can
        // detect a change made elsewhere.
        this.onlyLyricSongs = SpUtils.getBoolean(fragment.getActivity(), "only_lyrics_songs", false);

        musicPlayHelper = new MusicPlayHelper();
        // The progress and icon callbacks are attached only when init succeeds; if it fails, the
        // popup gets no progress updates or icon changes from the helper.
        if (musicPlayHelper.init()) {
            musicPlayHelper.setListener(new IMusicPlayerService.Listener() {
                @Override
                public void onProgressChanged(long progress, int duration) {
                    musicPlayView.updateProgress(progress);
                }

                @Override
                public void onStopAndBack() {
                    // Icon 1 is the glyph used after a pause or stop, and icon 2 the one used
                    // after a start, matching the two branches of onCoverClick.
                    musicPlayView.setPlayIcon(1);
                }

                @Override
                public void onStopAndBackAndStart() {
                    musicPlayView.setPlayIcon(2);
                }
            });
        }
        downloadPresenter = new DownloadPresenterHelperImpl(new DownloadPresenter.DownloadPresenterHost() {
            @Override
            public FragmentActivity getActivity() {
                return null;
            }

            @Override
            public IMusicLibraryBean getLibraryBean() {
                // Reads the field at call time; it stays null until the assignment of
                // musicListPresenter below completes.
                return musicListPresenter.getLibraryBean();
            }

            @Override
            public MusicPlayView getPlayerView() {
                return musicPlayView;
            }

            @Override
            public MusicListPresenter getEditorView() {
                return musicListPresenter;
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

        // The callback hands the list presenter the same view objects under the names its
        // interface uses, so both presenters act on one set of views.
        musicListPresenter = new DefaultMusicListPresenter(new MusicListPresenter.MusicListPresenterCallback() {
            @Override
            public MusicPanelView getAudioController() {
                return musicView;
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
                return tagView;
            }

            @Override
            public EditorType getEditorType() {
                return editorType;
            }

            @Override
            public LocalMusicView getTimelineView() {
                return localMusicView;
            }

            @Override
            public MusicSearchView getHeaderView() {
                return musicSearchView;
            }

            @Override
            public TopMusicSelectView getTabView() {
                return topMusicSelectView;
            }
        });

        // Argument order is maximum first, then minimum.
        musicListPresenter.setRange(maxSelectTime, minSelectTime);
    }

    private MusicTagView.MusicTagViewListener getMusicTagViewListener() {
        if (musicTagViewListener == null) {
            musicTagViewListener = new MusicTagView.MusicTagViewListener() {
                @Override
                public void onTagSelected(int index, MusicTagBean tag) {
                    // Wrapped so that an open play popup finishes its dismiss animation before the
                    // list switches tabs.
                    runAfterDismiss(new Runnable() {
                        @Override
                        public void run() {
                            // Playback is stopped and highlights cleared only when something is
                            // selected.
                            if (musicListPresenter.getLibraryBean() != null) {
                                stopPlayback();
                            }
                            // currentTab is updated before selectTag, so a lyric toggle or resume
                            // during the reload sees the new tab.
                            currentTab = index;
                            topMusicSelectView.setCurrentPage(index);
                            musicListPresenter.selectTag(index, tag);
                            MusicTracker.getInstance().reportTabClick(tag.getDescription(), editorType);
                        }
                    });
                }

                @Override
                public void onItemSelected(AudioBean selectAudio, int storeFlag) {
                    // The store flag is passed through unchanged; the list presenter decides what
                    // to do with it.
                    musicListPresenter.downloadAudio(storeFlag, selectAudio);
                }

                @Override
                public void onClickNext() {
                    // Goes through the play popup's NEXT path to hand the selection to the host.
                    // That path exists only once getPlayerCallback has built the listener, and it
                    // already dismisses the popup, so the next dismissPlayView returns at its
                    // isShowing check.
                    if (musicPlayViewListener != null) {
                        musicPlayViewListener.onDownloadClick(DownloadTextView.Mode.NEXT, true);
                    }
                    dismissPlayView(true);
                    stopPlayback();
                }
            };
        }
        return musicTagViewListener;
    }

    private MusicSkipDialog.MusicSkipDialogListener getSkipDialogListener() {
        if (skipDialogListener == null) {
            skipDialogListener = new MusicSkipDialog.MusicSkipDialogListener() {
                @Override
                public void onClickCancel() {
                    musicSkipView.dismiss();
                }

                @Override
                public void onClickNext() {
                    // Requires the skip view to be a MusicSkipDialog; any other implementation
                    // would throw ClassCastException here.
                    if (((MusicSkipDialog) musicSkipView).isDontShowChecked()){
                        // Persists the choice to stop showing the skip prompt before the host is
                        // told to skip.
                        MusicSettings.setIgnoreSkip(AppContext.get(), true);
                    }
                    musicSkipView.dismiss();
                    if (musicChooseListener != null) {
                        musicChooseListener.onSkip();
                    }
                }
            };
        }
        return skipDialogListener;
    }

    private MusicSearchView.MusicSearchViewListener getMusicSearchViewListener() {
        if (musicSearchViewListener == null) {
            musicSearchViewListener = new MusicSearchView.MusicSearchViewListener() {
                @Override
                public void onAudioPlay(AudioBean selectAudio) {
                    // Select first when this audio is not the selected one, so the range, download
                    // and NEXT handlers have a selected bean to act on while it plays.
                    if (!selectAudio.equals(musicListPresenter.getLibraryBean())) {
                        selectTopMusicWithoutIndex(selectAudio);
                    }
                    playAudioWithoutIndex(selectAudio);
                }

                @Override
                public void onAudioSelected(AudioBean selectAudio, int storeFlag) {
                    musicListPresenter.downloadAudio(storeFlag, selectAudio);
                }

                // Selecting also starts playback through selectTopMusic; -2 marks that no tag row
                // is involved.
                @Override
                public void onAudioDownload(AudioBean selectAudio) {
                    selectTopMusicWithoutIndex(selectAudio);
                }

                @Override
                public void onMediaSelected(MediaItem localMediaItem) {
                    // A chosen local item is selected and played, while onMediaPlay below only
                    // shows it in the popup without starting playback.
                    selectLocalMusic(localMediaItem);
                }

                @Override
                public void onMediaPlay(MediaItem localMediaItem) {
                    previewLocal(localMediaItem);
                }

                @Override
                public void onClickNext() {
                    if (musicPlayViewListener != null) {
                        musicPlayViewListener.onDownloadClick(DownloadTextView.Mode.NEXT, true);
                    }
                    dismissPlayView(true);
                    stopPlayback();
                }

                @Override
                public void onLoadMore() {
                    musicListPresenter.loadMore();
                }

                @Override
                public void onCloseSearch() {
                    dismissPlayView(true);
                }

                @Override
                public void onSearchOpen() {
                    // Shows the empty state only while a restore is pending, that is between
                    // opening the panel or retrying and the next pick.
                    if (pendingRestore) {
                        musicView.showEmpty();
                    }
                }

                @Override
                public void onRefresh() {
                    // In the search panel a refresh only stops playback, while the tab view's
                    // refresh reloads the list.
                    stopPlayback();
                }
            };
        }
        return musicSearchViewListener;
    }

    private TopMusicSelectView.TopMusicSelectViewListener getTopMusicSelectViewListener() {
        if (topMusicSelectViewListener == null) {
            topMusicSelectViewListener = new TopMusicSelectView.TopMusicSelectViewListener() {
                @Override
                public void onAudioPlay(AudioBean selectAudio) {
                    // Same flow as the search panel: select first when needed, then play with
                    // index -2 so the tag view uses playMusic rather than a row update.
                    if (!selectAudio.equals(musicListPresenter.getLibraryBean())) {
                        selectTopMusicWithoutIndex(selectAudio);
                    }
                    playAudioWithoutIndex(selectAudio);
                }

                @Override
                public void onAudioSelected(AudioBean selectAudio, int storeFlag) {
                    musicListPresenter.downloadAudio(storeFlag, selectAudio);
                }

                @Override
                public void onAudioDownload(AudioBean selectAudio) {
                    selectTopMusicWithoutIndex(selectAudio);
                }

                @Override
				public void onTagSelected(int index, MusicTagBean tag) {
                    runAfterDismiss(new Runnable() {
                        @Override
                        public void run() {
                            if (musicListPresenter.getLibraryBean() != null) {
                                stopPlayback();
                            }
                            currentTab = index;
                            topMusicSelectView.setCurrentPage(index);
                            musicListPresenter.selectTag(index, tag);
                            MusicTracker.getInstance().reportTabClick(tag.getDescription(), editorType);
                        }
                    });
                }

                @Override
                public void onClickNext() {
                    if (musicPlayViewListener != null) {
                        musicPlayViewListener.onDownloadClick(DownloadTextView.Mode.NEXT, true);
                    }
                    dismissPlayView(true);
                    stopPlayback();
                }

                @Override
                public void onRefresh() {
                    // Unlike the search panel's refresh, this one reloads the list presenter's
                    // data.
                    musicListPresenter.reload();
                }
            };
        }
        return topMusicSelectViewListener;
    }

    /**
     * Shows the scanner only when no scan is running and at least one media item exists; for
     * example, during a scan or with a null or empty list it returns with nothing shown.
     */
    private void checkPendingLoad() {
        if (musicListPresenter.isScanning()) {
            return;
        }
        if (musicListPresenter.getMediaItems() == null || musicListPresenter.getMediaItems().size() == 0) {
            return;
        }
        musicListPresenter.showScanner();
    }

    private LocalMusicView.LocalMusicListener getLocalMusicListener() {
        if (localMusicListener == null) {
            localMusicListener = new LocalMusicView.LocalMusicListener() {
                @Override
                public void onMediaChosen(MediaItem localMedia) {
                    selectLocalMusic(localMedia);
                }

                @Override
                public void onScrollEnd() {
                    // Reaching the end of the local list may bring up the scanner, through the
                    // checks in checkPendingLoad.
                    checkPendingLoad();
                }

                @Override
                public void onRetry() {
                    // A retry stops playback, asks for a toast after the next scan and hides the
                    // popup; see setPanelVisible.
                    setPanelVisible(true);
                }

                @Override
                public void onMediaPlay(MediaItem info) {
                    previewLocal(info);
                }

                @Override
                public void onClickNext() {
                    if (musicPlayViewListener != null) {
                        musicPlayViewListener.onDownloadClick(DownloadTextView.Mode.NEXT, true);
                    }
                    dismissPlayView(true);
                    stopPlayback();
                }
            };
        }
        return localMusicListener;
    }

    private DownloadListener getDownloadListener() {
        if (downloadListener == null) {
            downloadListener = new DownloadListener() {
                @Override
                public void onMusicPlay(AudioBean audioBean, boolean isAutoSelect) {
                    // Hands the bean and the auto-select flag on to the download presenter; the
                    // null check covers a call before the constructor has finished.
                    if (downloadPresenter != null) {
                        downloadPresenter.onAudioSelected(audioBean, isAutoSelect);
                    }
                }

                @Override
                public void onMusicPrepare(AudioBean selectAudioBean, boolean isAutoSelect) {

                    // After a download is prepared the audio is previewed. With auto-select it is
                    // also confirmed at once through NEXT, then the popup is hidden and playback
                    // stopped.
                    if (musicListPresenter != null) {
                        musicListPresenter.previewAudio(selectAudioBean);
                    }
                    if (musicPlayViewListener != null && isAutoSelect) {
                        musicPlayViewListener.onDownloadClick(DownloadTextView.Mode.NEXT, true);
                        dismissPlayView(true);
                        stopPlayback();
                    }
                }

                @Override
                public void onProgressSeek(int progress) {

                }
            };
        }
        return downloadListener;
    }

    private MusicPlayView.MusicPlayViewListener getMusicPlayViewListener() {
        if (musicPlayViewListener == null) {
            musicPlayViewListener = new MusicPlayView.MusicPlayViewListener() {
                @Override
                public void onLrcClick() {
                    musicPlayView.showLyrics();
                }

                @Override
                public void onDownloadClick(DownloadTextView.Mode mode, boolean autoSelect) {
                    // Only DOWNLOAD and NEXT have cases; any other mode leaves everything
                    // unchanged.
                    switch (mode) {
                        case DOWNLOAD:
                            // Only an AudioBean selection is downloaded and reported; a local
                            // selection or none at all does nothing.
                            IMusicLibraryBean musicLibraryBean = musicListPresenter.getLibraryBean();
                            if (musicLibraryBean instanceof AudioBean) {
                                downloadPresenter.onAudioSelected((AudioBean) musicLibraryBean, autoSelect);
                                MusicTracker.getInstance().reportMusicDownload(((AudioBean) musicLibraryBean).getNetBean().getAudioid(), ((AudioBean) musicLibraryBean).getNetBean().getName());
                            }
                            break;
                        case NEXT:
                            // NEXT needs a host listener, which onDestroy clears, and a current
                            // selection; without either it returns and leaves the popup open.
                            if (musicChooseListener != null) {
                                IMusicLibraryBean musicLibraryBeanForTrack = musicListPresenter.getLibraryBean();
                                if (musicLibraryBeanForTrack == null) {
                                    return;
                                }
                                AudioBean audioBean;
                                // The cast assumes any bean reporting isNetBean is an AudioBean.
                                // Its audio id must parse as a long, or parseLong throws
                                // NumberFormatException.
                                if (musicLibraryBeanForTrack.isNetBean() && (audioBean = (AudioBean) musicLibraryBeanForTrack).getNetBean() != null) {
                                    LyricInfoEntity.AudiolistBean audioListBean = audioBean.getNetBean();
                                    // If no stored record exists for this id, it returns without
                                    // notifying the host or dismissing the popup.
                                    TopMusic topMusic = MusicDbManager.getTopMusicDbHelper().findById(Long.parseLong(audioListBean.getAudioid()));
                                    if (topMusic == null) {
                                        return;
                                    }

                                    // The host gets the item built from the stored record, with
                                    // its lyric path, plus the current start/end range.
                                    TopMediaItem item = AudioBean.parseTopMusic(topMusic);
                                    musicChooseListener.onSelectMusic(item, musicListPresenter.getStart(), musicListPresenter.getEnd(), item.lrcPath);
                                } else {
                                    // Local or non-network items are handed over as their own
                                    // media item, with no lyric path.
                                    musicChooseListener.onSelectMusic(musicLibraryBeanForTrack.getMediaItem(), musicListPresenter.getStart(), musicListPresenter.getEnd(), null);
                                }
                                // Network audio is reported with its search text and keyword, an
                                // ExtMediaItem with empty strings; any other bean type is not
                                // reported.
                                if (musicLibraryBeanForTrack instanceof AudioBean && ((AudioBean) musicLibraryBeanForTrack).getNetBean() != null) {
                                    MusicTracker.getInstance().reportMusicUse(((AudioBean) musicLibraryBeanForTrack).getNetBean().getAudioid(), ((AudioBean) musicLibraryBeanForTrack).getNetBean().getName(), musicListPresenter.getSearchContent(), musicListPresenter.getKeyword());
                                } else if (musicLibraryBeanForTrack instanceof ExtMediaItem) {
                                    MusicTracker.getInstance().reportMusicUse(musicLibraryBeanForTrack.getMediaItem().mediaId, musicLibraryBeanForTrack.getMediaItem().title, "", "");
                                }
                                dismissPlayView(true);
                                stopPlayback();
                            }
                            break;
                    }
                }

                @Override
                public void onSelectStartChanged(int start, int end, boolean isTouchEnd) {
                    // The range goes to both the list presenter, which holds the selection, and
                    // the play helper, which plays it, so they match. This handler does not
                    // restart playback.
                    musicListPresenter.setStart(start);
                    musicListPresenter.setEnd(end);
                    musicPlayHelper.setStart(start);
                    musicPlayHelper.setEnd(end);
                    IMusicLibraryBean title = musicListPresenter.getLibraryBean();
                    if (title != null) {
                        if (title instanceof AudioBean) {
                            AudioBean audioBean = (AudioBean) title;
                            // Resets the popup only while its info is shown and the selected
                            // network audio has a local lyric file, keeping the lyric display in
                            // step with the new range.
                            if (musicPlayView.isInfoShown()) {
                                if (audioBean.getTopMediaItem() != null && !TextUtils.isEmpty(audioBean.getTopMediaItem().lrcPath)) {
                                    musicPlayView.reset();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onSelectEndChanged(int start, int end, boolean isMovedEnd) {
                    musicListPresenter.setStart(start);
                    musicListPresenter.setEnd(end);
                    musicPlayHelper.setStart(start);
                    musicPlayHelper.setEnd(end);
                    // Only when the end handle was moved does playback go back to the start and
                    // begin again, so the changed range is heard straight away.
                    if (isMovedEnd) {
                        musicPlayHelper.stopAndBackAndStart();
                    }

                    IMusicLibraryBean title = musicListPresenter.getLibraryBean();
                    if (title != null) {
                        if (title instanceof AudioBean) {
                            AudioBean audioBean = (AudioBean) title;
                            if (musicPlayView.isInfoShown()) {
                                if (audioBean.getTopMediaItem() != null && !TextUtils.isEmpty(audioBean.getTopMediaItem().lrcPath)) {
                                    musicPlayView.reset();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onInfoClick() {
                    // Resets the popup only for network audio that has a local lyric file; other
                    // selections are ignored.
                    IMusicLibraryBean audioBean = musicListPresenter.getLibraryBean();
                    if (audioBean instanceof AudioBean) {
                        AudioBean musicBean = (AudioBean) audioBean;
                        if (musicBean.getTopMediaItem() != null && !TextUtils.isEmpty(musicBean.getTopMediaItem().lrcPath)) {
                            musicPlayView.reset();
                        }
                    }
                }

                @Override
                public void onCoverClick() {
                    // Toggles playback: in PLAY it pauses and shows icon 1; in PAUSE or STOP it
                    // starts, shows icon 2 and leaves free mode. Any other state does nothing.
                    IMusicPlayerService.PlayState playState = musicPlayHelper.getPlayState();
                    musicListPresenter.getLibraryBean();
                    switch (playState) {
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
                    }
                }

                @Override
                public void onClickClose() {
                    dismissPlayView(true);
                }

                @Override
                public void onHeightChanged(int screenTop) {

                }

                @Override
                public void onShown() {

                }

                @Override
                public void onHidden() {

                }
            };
        }
        return musicPlayViewListener;
    }

    private MusicPanelView.MusicViewListener getMusicViewListener() {
        if (musicViewListener == null) {
            musicViewListener = new MusicPanelView.MusicViewListener() {
                @Override
                public void onShown() {
                    // Opening is ignored while already in panel mode or while a scan runs, so in
                    // that second case panelMode stays false. Otherwise every highlight is
                    // cleared, loading is shown and pendingRestore is set.
                    if (panelMode) {
                        return;
                    }
                    if (musicListPresenter.isScanning()) {
                        return;
                    }
                    panelMode = true;
                    musicListPresenter.clearSelection();
                    localMusicView.selectMedia(null);
                    topMusicSelectView.playMusic(null);
                    musicView.showLoading();
                    musicSearchView.showLoading();
                    pendingRestore = true;
                    // The popup is hidden without animation, since the panel is taking over the
                    // screen.
                    dismissPlayView(false);
                    musicPlayHelper.stop();
                    MusicTracker.getInstance().reportSearchPageEnter();
                }

                @Override
                public void onHidden() {
                    // Undoes onShown without any guard, so it can also be called from
                    // isPanelShowing to close the panel.
                    panelMode = false;
                    musicListPresenter.clearSelection();
                    localMusicView.selectMedia(null);
                    topMusicSelectView.playMusic(null);
                    musicView.hideLoading();
                    musicSearchView.hideLoading();
                    pendingRestore = false;
                    dismissPlayView(false);
                    musicPlayHelper.stop();
                }

                @Override
                public void onRetry() {
                    // Does something only in panel mode: it sets the restore flag and clears the
                    // popup, the search highlights and playback.
                    if (panelMode) {
                        pendingRestore = true;
                        dismissPlayView(false);
                        musicSearchView.selectAudio(null);
                        musicSearchView.selectMedia(null);
                        musicPlayHelper.stop();
                    }
                }

                @Override
                public void onCancel() {
                    musicSearchView.setSearchMode(false);
                }

                @Override
                public void onLinkClick(String searchWord) {
                    // The selection is cleared before the search so no highlight from the old
                    // results remains.
                    musicListPresenter.clearSelection();
                    musicSearchView.search(searchWord);
                }

                @Override
                public void onClickClose() {
                    if (musicChooseListener != null) {
                        musicChooseListener.onClickClose();
                    }
                }

                @Override
                public void onCopy(String searchWord) {
                    // TextUtils.isEmpty is true for null as well as an empty string, so neither
                    // starts an online search.
                    if (!TextUtils.isEmpty(searchWord)) {
                        musicListPresenter.searchOnline(searchWord);
                    }
                }

                @Override
                public void onAnchorAttached(Context context, View view) {
                    // Flips the stored flag, reading it fresh from preferences. For example,
                    // stored false becomes true; on tab 0 the field becomes true and the hot list
                    // reloads. On other tabs only the stored value changes. The icon follows the
                    // field.
                    boolean onlyLyricSongs = SpUtils.getBoolean(context, "only_lyrics_songs", false);
                    SpUtils.putBoolean(context, "only_lyrics_songs", !onlyLyricSongs);
                    if (TopMusicSelectPresenterImp.this.currentTab == 0) {
                        TopMusicSelectPresenterImp.this.onlyLyricSongs = !onlyLyricSongs;
                        musicListPresenter.showHot();
                    }
                    if (view instanceof ImageView) {
                        ((ImageView) view).setImageResource(TopMusicSelectPresenterImp.this.onlyLyricSongs ? MusicResources.MusicDrawableResources.mast_music_lyric_on : MusicResources.MusicDrawableResources.mast_music_lyric);
                    }
                    // Stops playback unless the helper already reports STOP.
                    if (musicPlayHelper.getPlayState() != IMusicPlayerService.PlayState.STOP) {
                        musicPlayHelper.stop();
                    }
                }
            };
        }
        return musicViewListener;
    }

    /**
     * The public getters map the interface's names onto the cached listeners: edit goes to the tag
     * view, scan to the search view, tab to the tab view, header to the local list, select to the
     * skip dialog, play to downloads, player to the popup and search to the panel.
     */
    @Override
    public MusicTagView.MusicTagViewListener getEditCallback() {
        return getMusicTagViewListener();
    }

    @Override
    public MusicSearchView.MusicSearchViewListener getScanCallback() {
        return getMusicSearchViewListener();
    }

    @Override
    public TopMusicSelectView.TopMusicSelectViewListener getTabListener() {
        return getTopMusicSelectViewListener();
    }

    @Override
    public LocalMusicView.LocalMusicListener getHeaderCallback() {
        return getLocalMusicListener();
    }

    @Override
    public MusicSkipDialog.MusicSkipDialogListener getSelectListener() {
        return getSkipDialogListener();
    }

    @Override
    public DownloadListener getPlayCallback() {
        return getDownloadListener();
    }

    @Override
    public MusicPlayView.MusicPlayViewListener getPlayerCallback() {
        return getMusicPlayViewListener();
    }

    @Override
    public MusicPanelView.MusicViewListener getSearchCallback() {
        return getMusicViewListener();
    }

    /**
     * Stops playback and clears highlights in the tag, tab, local and search views; the destroyed
     * check comes first because onDestroy nulls the search view.
     */
    private void stopPlayback() {
        if (destroyed) {
            return;
        }
        musicPlayHelper.stop();
        musicListPresenter.clearSelection();
        localMusicView.selectMedia(null);
        topMusicSelectView.playMusic(null);
        musicTagView.playMusic(null);
        localMusicView.selectMedia(null);
        musicSearchView.selectAudio(null);
        musicSearchView.selectMedia(null);
    }

    /**
     * Does nothing when the popup is missing or already hidden, so the highlight resets and stop
     * below happen only when a popup was open. dismissAnim chooses whether hiding is animated.
     */
    private void dismissPlayView(boolean dismissAnim) {
        if (musicPlayView == null || !musicPlayView.isShowing()) {
            return;
        }
        musicPlayView.hidePopup(dismissAnim);
        musicView.hideTip();
        musicListPresenter.clearSelection();
        localMusicView.selectMedia(null);
        topMusicSelectView.playMusic(null);
        // A stored row index is cleared with a row update; with -1 the tag view's play state is
        // cleared instead.
        if (selectedIndex != -1) {
            musicTagView.updateMusic(selectedIndex, null);
        } else {
            musicTagView.playMusic(null);
        }
        localMusicView.selectMedia(null);
        musicSearchView.selectAudio(null);
        musicSearchView.selectMedia(null);
        musicPlayHelper.stop();
    }

    /**
     * Shows the audio in the popup and highlights it. In panel mode it also shows the empty panel
     * and clears pendingRestore. Outside it, the tag view updates row index, or uses playMusic for
     * -2, and selectedIndex records the index. Playback starts only if not already playing.
     */
    private void playAudio(int index, AudioBean selectAudio) {
        if (panelMode) {
            musicPlayView.showAudio(selectAudio);
            musicView.showTip();

            topMusicSelectView.playMusic(selectAudio);
            musicView.showEmpty();
            pendingRestore = false;
        } else {
            musicPlayView.showAudio(selectAudio);
            musicView.showTip();

            topMusicSelectView.playMusic(selectAudio);
            // -2 means the audio was not picked from a tag list
            if (index != -2) {
                musicTagView.updateMusic(index, selectAudio);
            } else {
                musicTagView.playMusic(selectAudio);
            }
            selectedIndex = index;
        }
        if (musicPlayHelper.getPlayState() != IMusicPlayerService.PlayState.PLAY) {
            musicPlayHelper.start();
        }
        // Lyrics load only when a stored media item exists: its local lyric file is read if it has
        // a path, otherwise a non-empty network lyric entry is handed to the download presenter to
        // fetch.
        if (selectAudio.getTopMediaItem() != null) {
            if (!TextUtils.isEmpty(selectAudio.getTopMediaItem().lrcPath)) {
                musicPlayView.setLyrics(LyricLoader.read(selectAudio.getTopMediaItem().lrcPath));
            } else if (!TextUtils.isEmpty(selectAudio.getNetBean().getLrc())) {
                // Logs the audio id before the lyric fetch is requested.
                LogUtils.log("Music", "\u4e0b\u6b4c\u8bcd\uff1a" + selectAudio.getNetBean().getAudioid());
                downloadPresenter.onAudioChanged(selectAudio);
            }
        }
    }

    /**
     * Only shows the local item in the popup with its tip; it neither selects the item nor starts
     * playback.
     */
    private void previewLocal(MediaItem localMediaItem) {
        musicPlayView.showMediaItem(localMediaItem);
        musicView.showTip();
    }

    /**
     * -2 is the no-tag-index marker, so the tag view uses playMusic and selectedIndex becomes -2.
     */
    private void playAudioWithoutIndex(AudioBean selectAudio) {
        playAudio(-2, selectAudio);
    }

    /**
     * If the popup is showing, it is dismissed with animation and the task runs 400 ms later on
     * the handler; otherwise the task runs at once. Extra calls during the wait are dropped.
     */
    private void runAfterDismiss(final Runnable runnable) {
        if (delaying) {
            return;
        }
        if (musicPlayView.isShowing()) {
            delaying = true;
            dismissPlayView(true);
            // run once the dismiss animation is over
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runnable.run();
                    delaying = false;
                }
            }, 400);
        } else {
            runnable.run();
        }
    }

    /**
     * The popup is hidden first. If the list presenter rejects the item, playback stops and
     * nothing is highlighted. Otherwise the item is highlighted in the search view or the local
     * list, depending on panelMode, then played from its path and reported.
     */
    private void selectLocalMusic(MediaItem localMediaItem) {
        dismissPlayView(true);

        if (!musicListPresenter.selectMediaItem(localMediaItem)) {
            musicPlayHelper.stop();
            return;
        }

        if (panelMode) {
            musicSearchView.selectMedia(localMediaItem);
            musicView.showEmpty();

            pendingRestore = false;
        } else {
            localMusicView.selectMedia(localMediaItem);
        }
        musicPlayHelper.startLocalMusic(localMediaItem.path);
        MusicTracker.getInstance().reportMusicClick(localMediaItem.mediaId, localMediaItem.title, musicListPresenter.getSearchContent(), musicListPresenter.getKeyword());
    }

    /**
     * Same order as selectLocalMusic, for network audio: hide the popup, let the list presenter
     * accept or reject, then highlight and start. Unlike playAudio it leaves selectedIndex
     * unchanged.
     */
    private void selectTopMusic(int index, AudioBean selectAudio) {
        dismissPlayView(true);

        if (!musicListPresenter.selectAudio(index, selectAudio)) {
            musicPlayHelper.stop();
            return;
        }

        if (selectAudio.getTopMediaItem() != null) {
            if (TextUtils.isEmpty(selectAudio.getTopMediaItem().coverPath)) {// no cover yet: store the cover url on the database record
                // The stored record is found by the media item's path; when none exists, the cover
                // step is skipped.
                TopMusic topMusic = TopMusicDbHelper.getInstance().findByPath(selectAudio.getTopMediaItem().path);
                if (topMusic != null) {
                    topMusic.setCoverUrl(selectAudio.getNetBean().getCoverurl());
                    TopMusicDbHelper.getInstance().save(topMusic);
                }
            }
        }

        if (panelMode) {
            musicSearchView.selectAudio(selectAudio);
            musicView.showEmpty();

            pendingRestore = false;
        } else {
            topMusicSelectView.playMusic(selectAudio);
            // A negative index, such as -2, marks the play state in the tag view; zero or more
            // updates that row.
            if (index < 0) {
                musicTagView.playMusic(selectAudio);
            } else {
                musicTagView.updateMusic(index, selectAudio);
            }
        }
        // Playback starts before the lyric lookup, so a missing or slow lyric file does not delay
        // the audio.
        musicPlayHelper.startTopMusic(selectAudio);

        if (selectAudio.getTopMediaItem() != null) {
            if (!TextUtils.isEmpty(selectAudio.getTopMediaItem().lrcPath)) {
                musicPlayView.setLyrics(LyricLoader.read(selectAudio.getTopMediaItem().lrcPath));
            } else if (!TextUtils.isEmpty(selectAudio.getNetBean().getLrc())) {
                LogUtils.log("Music", "\u4e0b\u6b4c\u8bcd\uff1a" + selectAudio.getNetBean().getAudioid());
                downloadPresenter.onAudioChanged(selectAudio);
            }
        }
    }

    private void selectTopMusicWithoutIndex(AudioBean selectAudio) {
        selectTopMusic(-2, selectAudio);
    }

    /**
     * Makes the lyric-only setup in hidePanel run on the first onResume only.
     */
    private boolean firstResume = true;


    @Override
    public void onResume() {
        if (firstResume) {
            firstResume = false;
            hidePanel();
        }
        // When the stored lyrics-only flag no longer matches the field, the hot list reloads, but
        // only if tab 0 is current.
        boolean onlyLyricSongs = SpUtils.getBoolean(fragment.getActivity(), "only_lyrics_songs", false);
        if (onlyLyricSongs != this.onlyLyricSongs) {
            if (currentTab == 0) {
                musicListPresenter.showHot();
            }
        }
    }


    @Override
    public void onPause() {
        // stopPlayback clears highlights too; the extra stop and icon 1 make sure the popup shows
        // the paused glyph even after destruction, when stopPlayback returns early.
        stopPlayback();

        musicPlayHelper.stop();
        musicPlayView.setPlayIcon(1);
    }

    /**
     * Closes the top layer: a showing popup first, otherwise an open search panel, and returns
     * true when something was closed. pendingRestore is cleared on every call. panelMode becomes
     * true only inside that listener's onShown, so the listener exists whenever that branch runs.
     */
    @Override
    public boolean isPanelShowing() {
        pendingRestore = false;
        if (musicPlayView.isShowing()) {
            dismissPlayView(true);
            return true;
        } else if (panelMode) {
            musicViewListener.onHidden();
            return true;
        }
        return false;
    }

    /**
     * Stops playback, sets whether a toast follows the next scan, and hides the popup with
     * animation.
     */
    @Override
    public void setPanelVisible(boolean toastAfterScan) {
        musicPlayHelper.stop();
        musicListPresenter.setToastAfterScan(toastAfterScan);
        musicPlayView.hidePopup(true);
    }

    @Override
    public void hidePanel() {
        // Lyric-only listing is on exactly when the editor type is Lyric, and off for every other
        // type.
        musicListPresenter.setLyricOnly(editorType == EditorType.Lyric);
    }

    @Override
    public void onDestroy() {
        // clear the lyrics-only flag
        SpUtils.remove(fragment.getActivity(), "only_lyrics_songs");
        // Setting destroyed first makes later stopPlayback calls return at once before the views
        // below are nulled; the helper is released and its listener detached so no more progress
        // callbacks reach the popup.
        destroyed = true;
        musicPlayHelper.destroy();
        musicPlayHelper.setListener(null);

        musicSearchView = null;
        fragment = null;
        musicChooseListener = null;
        musicSkipView = null;
        musicPlayView = null;
    }
}
