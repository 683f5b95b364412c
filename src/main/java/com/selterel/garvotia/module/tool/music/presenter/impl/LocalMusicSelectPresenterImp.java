/*
 * Coordinates a music-picking screen. It holds the player panel, the skip dialog, the local list,
 * the search view and a ClipItem sheet, and turns their callbacks into calls on three
 * collaborators: a MusicPlayHelper for playback, a DefaultMusicListPresenter for selection, range
 * and search state, and a MusicSelectFragmentListener that receives the final choice or a skip.
 * Each view callback object is built lazily by its getter and cached in a field, so views must
 * obtain them through those getters. Two flags, isLocalScanning and hasPendingSearch, are shared
 * by the sheet, search and back-press paths; they decide which list shows a selection and whether
 * search results get refreshed. A picked local item either opens in the player panel and plays,
 * when a player view was given, or goes straight to the chooser listener.
 */
package com.selterel.garvotia.module.tool.music.presenter.impl;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.core.base.context.AppContext;

import com.lorlavia.mobile.tools.service.editor.IMusicLibraryBean;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.IMusicPlayerService;
import com.lorlavia.mobile.tools.service.music.MusicSelectFragmentListener;
import com.lorlavia.mobile.tools.service.music.MusicTagBean;
import com.lorlavia.mobile.tools.service.music.TopMediaItem;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.bean.MusicClassBean;
import com.selterel.garvotia.module.tool.music.module.MusicPlayHelper;
import com.selterel.garvotia.module.tool.music.ui.impl.LocalMusicSelectFragment;
import com.selterel.garvotia.module.tool.music.view.DownloadTextView;

import lrc.LrcRow;

import app.music.tool.MusicSettings;
import app.music.tool.MusicTracker;
import app.music.editor.impl.DefaultMusicListPresenter;
import app.music.editor.MusicSelectController;
import app.music.editor.MusicListPresenter;
import music.panel.DownloadListener;
import com.video.app.module.tool.music.panel.ClipItem;
import music.panel.LocalMusicView;
import music.panel.MusicPanelView;
import music.panel.MusicPlayView;
import music.panel.MusicSearchView;
import music.panel.MusicSkipView;
import music.panel.MusicTagView;
import music.panel.TopMusicSelectView;
import app.skip.dialog.MusicSkipDialog;

import java.util.List;
import java.util.Map;

/**
 * onDestroy is meant as the last call, because it nulls musicPlayView, fragment, selectView,
 * searchMusicView and chooseListener, which onPause, isShowing and the cached listeners
 * dereference.
 */
public class LocalMusicSelectPresenterImp implements MusicSelectController {

    /**
     * True only when the constructor received a real MusicPlayView. It decides between previewing
     * a chosen item in the player and handing it straight to the chooser listener.
     */
    private boolean hasPlayView ;
    private MusicPlayView musicPlayView;
    private MusicSkipView musicSkipView;
    private LocalMusicView  localMusicView;
    private MusicSearchView searchMusicView;
    private LocalMusicSelectFragment fragment;
    /**
     * Sheet view driven by sheetListener: it is switched between scanning and reset states and
     * asked to update its selection and refresh search results.
     */
    private ClipItem selectView;
    private MusicSelectFragmentListener chooseListener;
    /**
     * Set by onScanStart and cleared by onScanFinished. While true, a chosen item is marked in the
     * search view instead of the local list, and a back press ends the scan.
     */
    private boolean isLocalScanning;
    /**
     * Marks that search results need a refresh when the search closes. It is set on scan start and
     * on return from search while scanning. It is cleared on scan finish, on any back press
     * through isShowing, and after handleLocalSelect has refreshed the results itself.
     */
    private boolean hasPendingSearch;

    //音乐播放帮助类
    private MusicPlayHelper playHelper;
    /**
     * Holds the current selection, the start/end range, the library bean and local search results;
     * it reaches the views through the callback built in the constructor.
     */
    private MusicListPresenter editorHelper;

    public LocalMusicSelectPresenterImp(LocalMusicSelectFragment fragment, ClipItem selectView,
                                        MusicPlayView musicPlayView, LocalMusicView localItemView,
                                        MusicSearchView searchItemView, MusicSkipView musicSkipView,
                                        MusicSelectFragmentListener listener) {
        this.musicPlayView = musicPlayView;
        // With no player view, a no-op stub is installed so later musicPlayView calls need no null
        // checks. The stub's isShowing returns false, so in this mode hideMusicPanel always
        // returns early.
        if(null == musicPlayView){
            hasPlayView = false;
            //防止没有传musicPlayView时空指针
            this.musicPlayView = new MusicPlayView() {
                @Override
                public void destroy() {

                }

                @Override
                public void setPlayIcon(int type) {

                }

                @Override
                public void pause() {

                }

                @Override
                public void onProgressSeek(int progress) {

                }

                @Override
                public void reset() {

                }

                @Override
                public boolean isInfoShown() {
                    return false;
                }

                @Override
                public void showLyrics() {

                }

                @Override
                public boolean isShowing() {
                    return false;
                }

                @Override
                public void updateProgress(long progress) {

                }

                @Override
                public void setListener(MusicPlayViewListener listener) {

                }

                @Override
                public void setSelectRange(int maxSelectTime, int minSelectTime) {

                }

                @Override
                public void setLyrics(List<LrcRow> rows) {

                }

                @Override
                public void onMusicPrepare(AudioBean selectAudioBean, boolean isAutoNext) {

                }

                @Override
                public void showInfo() {

                }

                @Override
                public void setFreeMode(boolean isFree) {

                }

                @Override
                public void showAudio(AudioBean selectAudio) {

                }

                @Override
                public void showMediaItem(MediaItem mediaItem) {

                }

                @Override
                public void onMusicPlay(AudioBean audioBean, boolean isAutoNext) {

                }

                @Override
                public void hidePopup(boolean hasAnim) {

                }
            };
        }else{
            hasPlayView = true;
        }
        this.fragment = fragment;
        this.localMusicView = localItemView;
        this.searchMusicView = searchItemView;
        this.selectView = selectView;
        this.chooseListener = listener;
        this.musicSkipView = musicSkipView;

        //音乐播放Helper
        playHelper = new MusicPlayHelper();
        // The listener is attached only if init succeeds; otherwise the player view gets no
        // progress or icon updates, though other methods still call into playHelper regardless.
        if (playHelper.init()) {
            playHelper.setListener(new IMusicPlayerService.Listener() {
                @Override
                public void onProgressChanged(long current, int length) {
                    // Reads the field at call time, so progress goes to whichever view is current,
                    // the stub included.
                    getMusicPlayView().updateProgress(current);
                }

                /**
                 * 播放器状态：1 暂停，2 播放
                 */
                @Override
                public void onStopAndBack() {
                    getMusicPlayView().setPlayIcon(1);
                }

                @Override
                public void onStopAndBackAndStart() {
                    getMusicPlayView().setPlayIcon(2);
                }
            });
        }
        // The list presenter sees this screen only through this callback: the fragment, the player
        // view (stub or real), the search view as header and the local list as timeline. The audio
        // and panel controllers are null and the editor type is UnKnow.
        editorHelper = new DefaultMusicListPresenter(new MusicListPresenter.MusicListPresenterCallback() {
            @Override
            public Fragment getFragment() {
                return fragment;
            }

            @Override
            public MusicPanelView getAudioController() {
                return null;
            }

            @Override
            public EditorType getEditorType() {
                return EditorType.UnKnow;
            }

            @Override
            public MusicPlayView getPlayerView() {
                // The qualified this reads the field, so the presenter gets the stub when no
                // player view was passed.
                return LocalMusicSelectPresenterImp.this.musicPlayView;
            }

            @Override
            public MusicSearchView getHeaderView() {
                return searchMusicView;
            }

            @Override
            public TopMusicSelectView getTabView() {
                // A fresh inert tab view is returned on every call; its methods do nothing and its
                // getters return null.
                return new TopMusicSelectView() {
                    @Override
                    public void setCategoryListener(MusicCategoryListener listener) {

                    }

                    @Override
                    public List<AudioBean> getSelectedList() {
                        return null;
                    }

                    @Override
                    public void setClipRange(int position, int type) {

                    }

                    @Override
                    public void playMusic(AudioBean selectAudio) {

                    }

                    @Override
                    public void downloadMusic(AudioBean selectAudioBean) {

                    }

                    @Override
                    public void setHotMusic(List<AudioBean> list, Map<String, TopMediaItem> downingMaps) {

                    }

                    @Override
                    public void setTags(List<MusicTagBean> tags) {

                    }

                    @Override
                    public void showPanel() {

                    }

                    @Override
                    public void hidePanel() {

                    }

                    @Override
                    public void setEditable(boolean visible) {

                    }

                    @Override
                    public void refresh() {

                    }

                    @Override
                    public void setLoading(boolean visible) {

                    }

                    @Override
                    public void setShowLyrics(boolean visible) {

                    }

                    @Override
                    public MusicClassBean.ClassListBean.ClassBean getCurrentClass() {
                        return null;
                    }

                    @Override
                    public void release() {

                    }

                    @Override
                    public void setPlayListener(DownloadListener listener) {

                    }

                    @Override
                    public DownloadListener getPlayListener() {
                        return null;
                    }

                    @Override
                    public void onSelectMusic(MediaItem mediaItem, int start, int end, String lyricsPath) {

                    }

                    @Override
                    public void setCurrentPage(int position) {

                    }

                };
            }

            @Override
            public LocalMusicView getTimelineView() {
                return localMusicView;
            }

            @Override
            public MusicTagView getPanelController() {
                return null;
            }
        });

    }

    @Override
    public void onDestroy() {
        // Playback is released before its listener is cleared. Only the listed references are
        // dropped afterwards; localMusicView, musicSkipView and editorHelper are kept.
        playHelper.destroy();
        playHelper.setListener(null);

        selectView = null;
        searchMusicView = null;
        chooseListener = null;
        musicPlayView = null;
        fragment = null;
    }

    @Override
    public void onPause() {
        // Stopping also shows icon 1, so the panel matches the stopped player when the screen
        // comes back.
        playHelper.stop();
        musicPlayView.setPlayIcon(1);
    }

    @Override
    public void setVisible(boolean toastAfterScan) {
        // Only forwards the flag to the list presenter; nothing here changes any view's
        // visibility.
        editorHelper.setToastAfterScan(toastAfterScan);
    }

    @Override
    public MusicSkipDialog.MusicSkipDialogListener getTabListener() {

        // The dialog listener is made once and cached, so every call returns the same instance.
        // The other listener getters follow the same pattern.
        if(null == skipListener){
            skipListener = new MusicSkipDialog.MusicSkipDialogListener() {
                @Override
                public void onClickCancel() {
                    getMusicSkipView().dismiss();
                }

                @Override
                public void onClickNext() {
                    // The skip view must be a MusicSkipDialog for this cast to succeed. A checked
                    // box is persisted as the ignore-skip setting, so onSkipClick bypasses the
                    // dialog from then on.
                    boolean showTips = ((MusicSkipDialog) getMusicSkipView()).isDontShowChecked();
                   if(showTips){
                       //tips不显示了
                       MusicSettings.setIgnoreSkip(AppContext.getContext(),true);
                   }
                   //跳过
                   getMusicSkipView().dismiss();
                   // The chooser may be unset or cleared by onDestroy, so onSkip is guarded.
                   if(null != getChooseListener()){
                       getChooseListener().onSkip();
                   }
                }
            };
        }
        return skipListener;
    }

    @Override
    public boolean isShowing() {
        // Acts as a back-press handler that returns true when it consumed the press. The pending
        // flag is cleared first, so closing the panel or ending the scan here never triggers the
        // refresh in onCloseSearch.
        hasPendingSearch = false;
        if (musicPlayView.isShowing()) {
            hideMusicPanel(true);
            return true;
        }

        // While scanning, the press ends the scan through the sheet callback. If
        // getClassController was never called, sheetListener is null and nothing is reset, but the
        // press is still reported as consumed.
        if (isLocalScanning) {
            if (sheetListener != null) {
                sheetListener.onScanFinished();
            }
            return true;
        }

        return false;
    }


    @Override
    public LocalMusicView.LocalMusicListener getHeaderCallback() {
        if(null == localMusicListener){
            localMusicListener = new LocalMusicView.LocalMusicListener() {
                @Override
                public void onScrollEnd() {
                    // Scroll-end events arriving while a scan is already running are ignored, so
                    // the scanner is opened only once per scan.
                    if(getEditorHelper().isScanning()){
                        return;
                    }
                    getEditorHelper().showScanner();
                }

                @Override
                public void onRetry() {
                    // Retry only re-enables the toast shown after a scan; it does not start a scan
                    // here.
                    getEditorHelper().setToastAfterScan(true);
                }

                @Override
                public void onMediaChosen(final MediaItem mediaItem) {
                    // With a player, the item is previewed and played via handleLocalSelect and
                    // confirmed later by Next. Without one, the choice is passed on at once, with
                    // no range or lyrics.
                    if(hasPlayView()){
                        handleLocalSelect(mediaItem);
                    }else{
                        if(null != getChooseListener()){
                            getChooseListener().onSelectMusic(mediaItem);
                        }
                    }
                }

                @Override
                public void onMediaPlay(MediaItem mediaItem) {
                }

                @Override
                public void onClickNext() {
                    //选择一个音乐
                    if(null != playViewListener){
                        // Reuses the player's NEXT handling so the chosen range reaches the
                        // chooser. If getPlayerCallback was never called, playViewListener is null
                        // and only the panel is hidden.
                        playViewListener.onDownloadClick(DownloadTextView.Mode.NEXT, true);
                    }
                    hideMusicPanel(true);
                }
            };
        }
        return localMusicListener;
    }

    @Override
    public MusicPlayView.MusicPlayViewListener getPlayerCallback() {
        if(null == playViewListener){
            playViewListener = new MusicPlayView.MusicPlayViewListener() {
                @Override
                public void onSelectStartChanged(int start, int end, boolean isTouchEnd) {
                    // The list presenter and the player receive the same range, so the confirmed
                    // range and the preview agree. Unlike onSelectEndChanged, a start change never
                    // restarts playback.
                    getEditorHelper().setStart(start);
                    getEditorHelper().setEnd(end);
                    getPlayHelper().setStart(start);
                    getPlayHelper().setEnd(end);
                    // The player view is reset only while its info is shown and the current bean
                    // is an AudioBean whose TopMediaItem has a non-empty lyrics path.
                    if(getMusicPlayView().isInfoShown()){
                        IMusicLibraryBean editorLibraryBean = getEditorHelper().getLibraryBean();
                        if(editorLibraryBean instanceof AudioBean){
                            if(null != ((AudioBean)editorLibraryBean).getTopMediaItem()
                                    && !TextUtils.isEmpty(((AudioBean) editorLibraryBean).getTopMediaItem().lrcPath)){
                                getMusicPlayView().reset();
                            }
                        }
                    }
                }

                @Override
                public void onSelectEndChanged(int start, int end, boolean isTouchEnd) {
                    getEditorHelper().setStart(start);
                    getEditorHelper().setEnd(end);
                    getPlayHelper().setStart(start);
                    getPlayHelper().setEnd(end);
                    //开始播放
                    if(isTouchEnd){
                        // Playback jumps back and restarts only when the drag ends. For example,
                        // moving the end handle through many positions restarts once, on the event
                        // whose isTouchEnd is true.
                        getPlayHelper().stopAndBackAndStart();
                    }
                    if(getMusicPlayView().isInfoShown()){
                        IMusicLibraryBean editorLibraryBean = getEditorHelper().getLibraryBean();
                        if(editorLibraryBean instanceof AudioBean){
                            if(null != ((AudioBean)editorLibraryBean).getTopMediaItem()
                                    && !TextUtils.isEmpty(((AudioBean) editorLibraryBean).getTopMediaItem().lrcPath)){
                                getMusicPlayView().reset();
                            }
                        }
                    }
                }

                @Override
                public void onHeightChanged(int top) {
                }

                @Override
                public void onCoverClick() {
                    // Toggles on the helper's state: PLAY pauses and shows icon 1, PAUSE or STOP
                    // starts and shows icon 2, and any other state is ignored.
                    IMusicPlayerService.PlayState playState = getPlayHelper().getPlayState();
                    switch (playState) {
                        case PLAY:
                            getPlayHelper().pasue();
                            getMusicPlayView().setPlayIcon(1);
                            break;
                        case PAUSE:
                        case STOP:
                            getPlayHelper().start();
                            getMusicPlayView().setPlayIcon(2);
                            // setFreeMode(false) is only called when playback starts from this button.
                            getMusicPlayView().setFreeMode(false);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onDownloadClick(DownloadTextView.Mode mode, boolean autoNext) {
                    // Only NEXT is handled; other modes have no effect.
                    switch (mode) {
                        case NEXT:
                            //下一步
                            if(null != getChooseListener()){
                                // Nothing is sent without a chooser or without a current library
                                // bean.
                                IMusicLibraryBean editorLibraryBean = getEditorHelper().getLibraryBean();
                                if(null == editorLibraryBean){
                                    return;
                                }
                                // A net bean is sent only if its media item is a TopMediaItem,
                                // together with that item's lyrics path; a local bean is sent with
                                // a null lyrics path. Both carry the start and end last set by the
                                // range callbacks.
                                if (editorLibraryBean.isNetBean()) {
                                    if(editorLibraryBean.getMediaItem() instanceof TopMediaItem){
                                        TopMediaItem item = ((TopMediaItem) editorLibraryBean.getMediaItem());
                                        getChooseListener().onSelectMusic(item,getEditorHelper().getStart(),getEditorHelper().getEnd(),item.lrcPath);
                                    }
                                }else{
                                    getChooseListener().onSelectMusic(editorLibraryBean.getMediaItem(),getEditorHelper().getStart(),getEditorHelper().getEnd(),null);
                                }
                            }
                            break;
                    }
                }

                @Override
                public void onLrcClick() {
                    getMusicPlayView().showLyrics();
                }

                @Override
                public void onShown() {
                    //准备显示musicPlayView
                }

                @Override
                public void onHidden() {
                    //准备隐藏musicPlayView
                }

                @Override
                public void onInfoClick() {
                }

                @Override
                public void onClickClose() {
                    hideMusicPanel(true);
                }
            };
        }
        return  playViewListener;
    }

    @Override
    public MusicSearchView.MusicSearchViewListener getScanCallback() {
        if(null == searchListener){
            searchListener = new MusicSearchView.MusicSearchViewListener() {
                @Override
                public void onSearchOpen() {

                }

                @Override
                public void onRefresh() {

                }

                @Override
                public void onAudioSelected(AudioBean audio, int position) {
                    // The position and the bean go to the list presenter's selection unchanged.
                    getEditorHelper().selectAudio(position,audio);
                }

                @Override
                public void onMediaPlay(MediaItem mediaItem) {
                }

                @Override
                public void onAudioDownload(AudioBean audio) {
                }

                @Override
                public void onAudioPlay(AudioBean audio) {

                }

                @Override
                public void onMediaSelected(MediaItem mediaItem) {
                    // Same split as the local list's onMediaChosen, so an item picked in either
                    // view is handled the same way.
                    if(hasPlayView()){
                        handleLocalSelect(mediaItem);
                    }else{
                        if(null != getChooseListener()){
                            getChooseListener().onSelectMusic(mediaItem);
                        }
                    }
                }

                @Override
                public void onClickNext() {
                }

                @Override
                public void onLoadMore() {

                }

                @Override
                public void onCloseSearch() {
                    // Results are refreshed only while a scan has left a search pending.
                    // handleLocalSelect clears the flag after refreshing on its own, which
                    // prevents a second refresh here.
                    if (hasPendingSearch()) {
                        getSelectView().refreshSearchResults();
                    }
                }
            };
        }
        return searchListener;
    }

    @Override
    public void setListener(MusicSelectFragmentListener chooseListener) {
        this.chooseListener = chooseListener;
    }

    @Override
    public ClipItem.Callback getClassController() {
        if(null == sheetListener){
            sheetListener = new ClipItem.Callback() {
                @Override
                public void onScanStart() {
                    // Both this presenter's flag and the list presenter's scan state must be idle;
                    // otherwise the call is ignored.
                    if(isScanning()){
                        return;
                    }
                    if(getEditorHelper().isScanning()){
                        return;
                    }
                    // The scanning flag is set first, so later selections are marked in the search
                    // view. Then the selection is cleared in the presenter and the local list,
                    // scanning and loading are shown, the search is marked pending, and the panel
                    // closes without animation. Stop is called directly because hideMusicPanel
                    // skips everything, stop included, when the panel is hidden.
                    setScanning(true);
                    getEditorHelper().clearSelection();
                    getLocalMusicView().selectMedia(null);
                    getSelectView().showScanning();
                    getSearchMusicView().showLoading();
                    setPendingSearch(true);
                    hideMusicPanel(false);
                    getPlayHelper().stop();
                }

                @Override
                public void onScanFinished() {
                    // Undoes onScanStart's flags and loading state; the current selection and
                    // playback are left as they are.
                    setScanning(false);
                    getSearchMusicView().hideLoading();
                    getSelectView().resetView();
                    setPendingSearch(false);
                }

                @Override
                public void onSkipClick() {
                    // The dialog appears until the user opts out through its checkbox; after that,
                    // a skip goes straight to the chooser. The skip is reported to the tracker in
                    // both cases.
                    if (!MusicSettings.isIgnoreSkip(AppContext.getContext())){
                        getMusicSkipView().show();
                    }else{
                        if(null != getChooseListener()){
                            getChooseListener().onSkip();
                        }
                    }
                    MusicTracker.getInstance().reportSkipMusic();
                }

                @Override
                public void onSearchTextChanged(String newText) {
                    // The query and the list presenter's local matches for it are handed to the
                    // search view together.
                    getSearchMusicView().setMediaResults(newText,getEditorHelper().searchLocal(newText));
                }

                @Override
                public void onSearchReset() {

                }

                @Override
                public void onClickClose() {
                    if(null != getChooseListener()){
                        getChooseListener().onClickClose();
                    }
                }

                @Override
                public void onBackFromSearch() {
                    // Acts only while scanning: it marks the search pending, closes the panel,
                    // clears the search view's selection and stops playback, in the same
                    // hide-then-stop order as onScanStart.
                    if (LocalMusicSelectPresenterImp.this.isScanning()) {
                        setPendingSearch(true);
                        hideMusicPanel(false);
                        getSearchMusicView().selectMedia(null);
                        getPlayHelper().stop();
                    }
                }
            };
        }
        return sheetListener;
    }

    private MusicPlayHelper getPlayHelper() {
        return playHelper;
    }

    private MusicListPresenter getEditorHelper() {
        return editorHelper;
    }

    private MusicSelectFragmentListener getChooseListener() {
        return chooseListener;
    }

    private ClipItem getSelectView() {
        return selectView;
    }

    /**
     * Closes the player panel and clears every trace of the selection: the sheet, the presenter's
     * selection, the local and search selections and the search query, then stops playback. It
     * returns early when the panel is not showing, which skips the stop too, so callers that must
     * stop playback call playHelper.stop themselves.
     */
    private void hideMusicPanel(boolean needAnim) {
        //播放面板未显示，直接返回
        if (!musicPlayView.isShowing()) {
            return;
        }

        musicPlayView.hidePopup(needAnim);
        selectView.hide();
        editorHelper.clearSelection();

        localMusicView.selectMedia(null);
        searchMusicView.search(null);
        searchMusicView.selectMedia(null);


        playHelper.stop();
    }

    private boolean isScanning() {
        return isLocalScanning;
    }

    private void setScanning(boolean scanning) {
        isLocalScanning = scanning;
    }

    private boolean hasPlayView() {
        return hasPlayView;
    }

    private MusicSearchView getSearchMusicView(){
        return searchMusicView;
    }

    private LocalMusicView getLocalMusicView(){
        return localMusicView;
    }

    private boolean hasPendingSearch() {
        return hasPendingSearch;
    }

    private void setPendingSearch(boolean pendingSearch) {
        hasPendingSearch = pendingSearch;
    }

    /**
     * Previews a chosen item. The old selection is cleared first, so a rejected item leaves
     * nothing selected. If the list presenter rejects the item, playback stops and the panel
     * closes. Otherwise the item is marked in the search view while scanning, which also refreshes
     * results and clears the pending flag, or else in the local list. Playback of the item's path
     * starts only after the views show the selection.
     */
    private void handleLocalSelect(MediaItem mediaItem) {

        editorHelper.clearSelection();

        if (!editorHelper.selectMediaItem(mediaItem)) {
            playHelper.stop();
            hideMusicPanel(true);
            return;
        }
        if (isLocalScanning) {
            searchMusicView.selectMedia(mediaItem);
            selectView.updateSelection();
            selectView.refreshSearchResults();
            hasPendingSearch = false;
        } else {
            localMusicView.selectMedia(mediaItem);
            selectView.updateSelection();
        }

        playHelper.startLocalMusic(mediaItem.path);

    }

    private MusicSkipView getMusicSkipView(){
        return musicSkipView;
    }

    private MusicPlayView getMusicPlayView(){
        return musicPlayView;
    }
    /**
     * These callbacks are created lazily by their matching getters and cached. None of them is
     * reset, not even in onDestroy.
     */
    private MusicSkipDialog.MusicSkipDialogListener skipListener;
    private MusicPlayView.MusicPlayViewListener playViewListener;
    private MusicSearchView.MusicSearchViewListener  searchListener;
    private ClipItem.Callback sheetListener;
    private LocalMusicView.LocalMusicListener localMusicListener;

}
