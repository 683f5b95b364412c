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

import lib.tools.music.module.lyric.model.MusicRow;

import app.music.tool.MusicSettings;
import app.music.tool.MusicTracker;
import lib.tools.music.module.select.local.presenter.impl.DefaultMusicListPresenter;
import lib.tools.music.module.select.local.presenter.LocalMusicSelectPresenter;
import lib.tools.music.module.select.local.presenter.MusicListPresenter;
import lib.tools.music.module.select.local.view.DownloadListener;
import lib.tools.music.module.select.local.view.LocalMusicSelectView;
import lib.tools.music.module.select.local.view.LocalMusicView;
import lib.tools.music.module.select.local.view.MusicPanelView;
import lib.tools.music.module.select.local.view.MusicPlayView;
import lib.tools.music.module.select.local.view.MusicSearchView;
import lib.tools.music.module.select.local.view.MusicSkipView;
import lib.tools.music.module.select.local.view.MusicTagView;
import lib.tools.music.module.select.local.view.TopMusicSelectView;
import app.skip.dialog.MusicSkipDialog;

import java.util.List;
import java.util.Map;

/**
 * Presenter for the local music picker. It connects the scan, list, search, play and skip views to
 * a MusicPlayHelper and a DefaultMusicListPresenter, and reports the final choice or a skip to the
 * MusicSelectFragmentListener.
 */
public class LocalMusicSelectPresenterImp implements LocalMusicSelectPresenter {

    private boolean hasPlayView ;
    private MusicPlayView musicPlayView;
    private MusicSkipView musicSkipView;
    private LocalMusicView  localMusicView;
    private MusicSearchView searchMusicView;
    private LocalMusicSelectFragment fragment;
    private LocalMusicSelectView selectView;
    private MusicSelectFragmentListener chooseListener;
    private boolean isLocalScanning;
    private boolean hasPendingSearch;

    //音乐播放帮助类
    private MusicPlayHelper playHelper;
    private MusicListPresenter editorHelper;

    /**
     * musicPlayView may be null. In that case a no-op view is put in its place and hasPlayView is
     * false, so picking a local or search item goes straight to the listener and no preview panel
     * is shown.
     */
    public LocalMusicSelectPresenterImp(LocalMusicSelectFragment fragment, LocalMusicSelectView selectView,
                                        MusicPlayView musicPlayView, LocalMusicView localItemView,
                                        MusicSearchView searchItemView, MusicSkipView musicSkipView,
                                        MusicSelectFragmentListener listener) {
        this.musicPlayView = musicPlayView;
        if(null == musicPlayView){
            hasPlayView = false;
            //防止没有传musicPlayView时空指针
            this.musicPlayView = new MusicPlayView() {
                @Override
                public void destroy() {

                }

                @Override
                public void updatePlayState(int type) {

                }

                @Override
                public void clear() {

                }

                @Override
                public void seekTo(int progress) {

                }

                @Override
                public void showLyrics() {

                }

                @Override
                public boolean isLyricsVisible() {
                    return false;
                }

                @Override
                public void toggleLyrics() {

                }

                @Override
                public boolean isShowing() {
                    return false;
                }

                @Override
                public void setProgress(long progress) {

                }

                @Override
                public void setListener(MusicPlayViewListener listener) {

                }

                @Override
                public void setSelectLimit(int maxSelectTime, int minSelectTime) {

                }

                @Override
                public void setRows(List<MusicRow> rows) {

                }

                @Override
                public void updateAudio(AudioBean selectAudioBean, boolean isAutoNext) {

                }

                @Override
                public void resetPlay() {

                }

                @Override
                public void setFree(boolean isFree) {

                }

                @Override
                public void setSelectAudio(AudioBean selectAudio) {

                }

                @Override
                public void showMediaItem(MediaItem mediaItem) {

                }

                @Override
                public void showAudio(AudioBean audioBean, boolean isAutoNext) {

                }

                @Override
                public void dismiss(boolean hasAnim) {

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
        // The progress and state listener is only attached when init() succeeds. If it fails, the
        // play view gets no progress or state updates from the player.
        if (playHelper.init()) {
            playHelper.setListener(new IMusicPlayerService.Listener() {
                @Override
                public void onProgressChanged(long current, int length) {
                    // This goes through getMusicPlayView() on each call, so it uses whatever view
                    // the field holds when the event arrives.
                    getMusicPlayView().setProgress(current);
                }

                /**
                 * 播放器状态：1 暂停，2 播放
                 */
                @Override
                public void onStopAndBack() {
                    getMusicPlayView().updatePlayState(1);
                }

                @Override
                public void onStopAndBackAndStart() {
                    getMusicPlayView().updatePlayState(2);
                }
            });
        }
        // The callback answers each query from the current fields, except the panel and tag views,
        // which are null, and the editor type, which is always UnKnow.
        editorHelper = new DefaultMusicListPresenter(new MusicListPresenter.MusicListPresenterCallback() {
            @Override
            public Fragment getFragment() {
                return fragment;
            }

            @Override
            public MusicPanelView getPanelView() {
                return null;
            }

            @Override
            public EditorType getEditorType() {
                return EditorType.UnKnow;
            }

            @Override
            public MusicPlayView getMusicPlayView() {
                return LocalMusicSelectPresenterImp.this.musicPlayView;
            }

            @Override
            public MusicSearchView getSearchMusicView() {
                return searchMusicView;
            }

            @Override
            public TopMusicSelectView getTopMusicSelectView() {
                // A new no-op instance is made on every call, so nothing set on it is kept, and
                // its getters return null.
                return new TopMusicSelectView() {
                    @Override
                    public void setListener(TopMusicSelectViewListener listener) {

                    }

                    @Override
                    public List<AudioBean> getAudios() {
                        return null;
                    }

                    @Override
                    public void updateItemState(int position, int type) {

                    }

                    @Override
                    public void removeAudio(AudioBean selectAudio) {

                    }

                    @Override
                    public void addAudio(AudioBean selectAudioBean) {

                    }

                    @Override
                    public void setTopAudios(List<AudioBean> list, Map<String, TopMediaItem> downingMaps) {

                    }

                    @Override
                    public void setTags(List<MusicTagBean> tags) {

                    }

                    @Override
                    public void show() {

                    }

                    @Override
                    public void hide() {

                    }

                    @Override
                    public void showNoDataTips(boolean visible) {

                    }

                    @Override
                    public void refresh() {

                    }

                    @Override
                    public void showLoading(boolean visible) {

                    }

                    @Override
                    public void showTopTips(boolean visible) {

                    }

                    @Override
                    public MusicClassBean.ClassListBean.ClassBean getSelectedClass() {
                        return null;
                    }

                    @Override
                    public void clear() {

                    }

                    @Override
                    public void setDownloadListener(DownloadListener listener) {

                    }

                    @Override
                    public DownloadListener getDownloadListener() {
                        return null;
                    }

                    @Override
                    public void onSelectMusic(MediaItem mediaItem, int start, int end, String lyricsPath) {

                    }

                    @Override
                    public void selectPosition(int position) {

                    }

                };
            }

            @Override
            public LocalMusicView getLocalMusicView() {
                return localMusicView;
            }

            @Override
            public MusicTagView getTagView() {
                return null;
            }
        });

    }

    /**
     * The player is destroyed before its listener is cleared. The view and listener fields are
     * then set to null, so later calls must not rely on them.
     */
    @Override
    public void onDestroy() {
        playHelper.destroy();
        playHelper.setListener(null);

        selectView = null;
        searchMusicView = null;
        chooseListener = null;
        musicPlayView = null;
        fragment = null;
    }

    /**
     * The helper is stopped and the view is shown as paused (1) at the same time, so the play
     * button matches the player after resume.
     */
    @Override
    public void onPause() {
        playHelper.stop();
        musicPlayView.updatePlayState(1);
    }

    @Override
    public void onLocalScanFinished(boolean toastAfterScan) {
        editorHelper.scanLocalMusic(toastAfterScan);
    }

    @Override
    public MusicSkipDialog.MusicSkipDialogListener getSkipDialogListener() {

        // The dialog listener is made once and cached, so every call returns the same instance.
        // The other get...Listener methods follow the same pattern.
        if(null == skipListener){
            skipListener = new MusicSkipDialog.MusicSkipDialogListener() {
                @Override
                public void onClickCancel() {
                    getMusicSkipView().dismiss();
                }

                @Override
                public void onClickNext() {
                    // When the box is checked, the choice is saved, so onSkipClick skips straight
                    // to onSkip next time without showing the dialog.
                    boolean showTips = getMusicSkipView().isSkipChecked();
                   if(showTips){
                       //tips不显示了
                       MusicSettings.setIgnoreSkip(AppContext.getContext(),true);
                   }
                   //跳过
                   getMusicSkipView().dismiss();
                   if(null != getChooseListener()){
                       getChooseListener().onSkip();
                   }
                }
            };
        }
        return skipListener;
    }

    /**
     * hasPendingSearch is cleared first, on every back press. A visible play panel is closed
     * before a running scan is ended, and either case consumes the event. If neither applies,
     * false lets the host handle back.
     */
    @Override
    public boolean onBackPressed() {
        hasPendingSearch = false;
        if (musicPlayView.isShowing()) {
            hideMusicPanel(true);
            return true;
        }

        if (isLocalScanning) {
            // Ending a scan on back uses the same path as onScanFinished: it hides search and
            // resets the select view.
            if (sheetListener != null) {
                sheetListener.onScanFinished();
            }
            return true;
        }

        return false;
    }


    @Override
    public LocalMusicView.LocalMusicListener getLocalMusicListener() {
        if(null == localMusicListener){
            localMusicListener = new LocalMusicView.LocalMusicListener() {
                @Override
                public void onScanRequested() {
                    // A scan request is dropped while the list presenter is busy, so two scans
                    // cannot overlap.
                    if(getEditorHelper().isBusy()){
                        return;
                    }
                    getEditorHelper().startLocalScan();
                }

                @Override
                public void onScanCompleted() {
                    getEditorHelper().scanLocalMusic(true);
                }

                @Override
                public void onLocalItemSelected(final MediaItem mediaItem) {
                    if(hasPlayView()){
                        handleLocalSelect(mediaItem);
                    }else{
                        if(null != getChooseListener()){
                            getChooseListener().onSelectMusic(mediaItem);
                        }
                    }
                }

                @Override
                public void onLocalItemPreview(MediaItem mediaItem) {
                }

                // This acts as if NEXT was pressed on the play panel with autoNext set, then
                // closes the panel. Nothing is sent if the play view listener has not been created
                // yet.
                @Override
                public void onClickNext() {
                    //选择一个音乐
                    if(null != playViewListener){
                        playViewListener.onActionClick(DownloadTextView.Mode.NEXT, true);
                    }
                    hideMusicPanel(true);
                }
            };
        }
        return localMusicListener;
    }

    @Override
    public MusicPlayView.MusicPlayViewListener getPlayViewCallback() {
        if(null == playViewListener){
            playViewListener = new MusicPlayView.MusicPlayViewListener() {
                // While dragging, both the list presenter and the player get the new bounds but
                // playback is not restarted. Lyrics are only redrawn when they are visible and the
                // current bean is an AudioBean whose TopMediaItem has a non-empty lrcPath.
                @Override
                public void onTrimChanging(int start, int end, boolean isTouchEnd) {
                    getEditorHelper().setStart(start);
                    getEditorHelper().setEnd(end);
                    getPlayHelper().setStart(start);
                    getPlayHelper().setEnd(end);
                    if(getMusicPlayView().isLyricsVisible()){
                        IMusicLibraryBean editorLibraryBean = getEditorHelper().getCurrentBean();
                        if(editorLibraryBean instanceof AudioBean){
                            if(null != ((AudioBean)editorLibraryBean).getTopMediaItem()
                                    && !TextUtils.isEmpty(((AudioBean) editorLibraryBean).getTopMediaItem().lrcPath)){
                                getMusicPlayView().showLyrics();
                            }
                        }
                    }
                }

                @Override
                public void onTrimChanged(int start, int end, boolean isTouchEnd) {
                    getEditorHelper().setStart(start);
                    getEditorHelper().setEnd(end);
                    getPlayHelper().setStart(start);
                    getPlayHelper().setEnd(end);
                    //开始播放
                    if(isTouchEnd){
                        getPlayHelper().stopAndBackAndStart();
                    }
                    if(getMusicPlayView().isLyricsVisible()){
                        IMusicLibraryBean editorLibraryBean = getEditorHelper().getCurrentBean();
                        if(editorLibraryBean instanceof AudioBean){
                            if(null != ((AudioBean)editorLibraryBean).getTopMediaItem()
                                    && !TextUtils.isEmpty(((AudioBean) editorLibraryBean).getTopMediaItem().lrcPath)){
                                getMusicPlayView().showLyrics();
                            }
                        }
                    }
                }

                @Override
                public void onScrollChanged(int top) {
                }

                @Override
                public void onPlayClick() {
                    // Only PLAY, PAUSE and STOP change anything. Any other state leaves both the
                    // player and the view as they are.
                    IMusicPlayerService.PlayState playState = getPlayHelper().getPlayState();
                    switch (playState) {
                        case PLAY:
                            getPlayHelper().pasue();
                            getMusicPlayView().updatePlayState(1);
                            break;
                        case PAUSE:
                        case STOP:
                            getPlayHelper().start();
                            getMusicPlayView().updatePlayState(2);
                            // setFree(false) is only called when playback starts from this button.
                            getMusicPlayView().setFree(false);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onActionClick(DownloadTextView.Mode mode, boolean autoNext) {
                    switch (mode) {
                        // Other modes are ignored. With no choose listener or no current bean,
                        // nothing is sent.
                        case NEXT:
                            //下一步
                            if(null != getChooseListener()){
                                IMusicLibraryBean editorLibraryBean = getEditorHelper().getCurrentBean();
                                if(null == editorLibraryBean){
                                    return;
                                }
                                // A network bean is only sent when its item is a TopMediaItem, and
                                // then with its lrcPath. A local bean is sent with null lyrics.
                                // Both use the trim start and end held by the list presenter.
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
                public void onLyricsClick() {
                    getMusicPlayView().toggleLyrics();
                }

                @Override
                public void onShow() {
                    //准备显示musicPlayView
                }

                @Override
                public void onHide() {
                    //准备隐藏musicPlayView
                }

                @Override
                public void onDismiss() {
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
    public MusicSearchView.MusicSearchViewListener getSearchViewListener() {
        if(null == searchListener){
            searchListener = new MusicSearchView.MusicSearchViewListener() {
                @Override
                public void onSearchOpened() {

                }

                @Override
                public void onSearchHidden() {

                }

                @Override
                public void onSearchTypeSelected(AudioBean audio, int position) {
                    getEditorHelper().updateSelection(position,audio);
                }

                @Override
                public void onSearchPreview(MediaItem mediaItem) {
                }

                @Override
                public void onSearchAudioSelected(AudioBean audio) {
                }

                @Override
                public void onSearchAudioPreview(AudioBean audio) {

                }

                @Override
                public void onSearchItemSelected(MediaItem mediaItem) {
                    // The same rule as local items applies: with a real play view the item is
                    // previewed, otherwise it is returned at once.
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
                public void onSearchScrolled() {

                }

                @Override
                public void onSearchDismissed() {
                    // Search results are only refreshed when a search is still pending.
                    // handleLocalSelect and onScanFinished clear that flag.
                    if (hasPendingSearch()) {
                        getSelectView().refreshSearchResults();
                    }
                }
            };
        }
        return searchListener;
    }

    @Override
    public void setChooseListener(MusicSelectFragmentListener chooseListener) {
        this.chooseListener = chooseListener;
    }

    @Override
    public LocalMusicSelectView.LocalMusicSelectViewListener getSelectViewListener() {
        if(null == sheetListener){
            sheetListener = new LocalMusicSelectView.LocalMusicSelectViewListener() {
                // The steps run in this order: the list and selection are reset, the scanning view
                // and search are shown, search is marked pending, then the panel is hidden without
                // animation and playback stops. A second start is ignored while a scan runs or the
                // list presenter is busy.
                @Override
                public void onScanStart() {
                    if(isScanning()){
                        return;
                    }
                    if(getEditorHelper().isBusy()){
                        return;
                    }
                    setScanning(true);
                    getEditorHelper().reset();
                    getLocalMusicView().setSelectedItem(null);
                    getSelectView().showScanning();
                    getSearchMusicView().showSearch();
                    setPendingSearch(true);
                    hideMusicPanel(false);
                    getPlayHelper().stop();
                }

                @Override
                public void onScanFinished() {
                    setScanning(false);
                    getSearchMusicView().hideSearch();
                    getSelectView().resetView();
                    setPendingSearch(false);
                }

                @Override
                public void onSkipClick() {
                    if (!MusicSettings.isIgnoreSkip(AppContext.getContext())){
                        getMusicSkipView().show();
                    }else{
                        if(null != getChooseListener()){
                            getChooseListener().onSkip();
                        }
                    }
                    // Skip is tracked on every click, whether or not the dialog is shown.
                    MusicTracker.getInstance().reportSkipMusic();
                }

                @Override
                public void onSearchTextChanged(String newText) {
                    getSearchMusicView().updateSearchResult(newText,getEditorHelper().checkSearchResult(newText));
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
                    // This only has an effect while scanning. Search is marked pending again, so
                    // dismissing search refreshes the results.
                    if (LocalMusicSelectPresenterImp.this.isScanning()) {
                        setPendingSearch(true);
                        hideMusicPanel(false);
                        getSearchMusicView().setSelectedItem(null);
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

    private LocalMusicSelectView getSelectView() {
        return selectView;
    }

    /**
     * If the panel is not showing, this returns before any reset. The list state, selections,
     * search keyword and playback are then left as they are.
     */
    private void hideMusicPanel(boolean needAnim) {
        //播放面板未显示，直接返回
        if (!musicPlayView.isShowing()) {
            return;
        }

        musicPlayView.dismiss(needAnim);
        selectView.hide();
        editorHelper.reset();

        localMusicView.setSelectedItem(null);
        searchMusicView.setSearchKeyword(null);
        searchMusicView.setSelectedItem(null);


        // Playback stops last, after the views and list state have been cleared.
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
     * The list presenter is reset before the item is checked, so an invalid item still clears the
     * previous bean, stops playback and closes the panel.
     */
    private void handleLocalSelect(MediaItem mediaItem) {

        editorHelper.reset();

        if (!editorHelper.isValidLocalItem(mediaItem)) {
            playHelper.stop();
            hideMusicPanel(true);
            return;
        }
        // During a scan, the choice is marked in the search view and results are refreshed right
        // away, so no refresh is left pending. Otherwise it is marked in the local list.
        if (isLocalScanning) {
            searchMusicView.setSelectedItem(mediaItem);
            selectView.updateSelection();
            selectView.refreshSearchResults();
            hasPendingSearch = false;
        } else {
            localMusicView.setSelectedItem(mediaItem);
            selectView.updateSelection();
        }

        // Playback starts from the item's path only after the selection has been shown.
        playHelper.startLocalMusic(mediaItem.path);

    }

    private MusicSkipView getMusicSkipView(){
        return musicSkipView;
    }

    private MusicPlayView getMusicPlayView(){
        return musicPlayView;
    }
    private MusicSkipDialog.MusicSkipDialogListener skipListener;
    private MusicPlayView.MusicPlayViewListener playViewListener;
    private MusicSearchView.MusicSearchViewListener  searchListener;
    private LocalMusicSelectView.LocalMusicSelectViewListener sheetListener;
    private LocalMusicView.LocalMusicListener localMusicListener;

}
