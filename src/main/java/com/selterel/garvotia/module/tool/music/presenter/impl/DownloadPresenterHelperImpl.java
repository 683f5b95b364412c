/*
 * Downloads network tracks and their lyric files through a download service, stores each finished
 * track as a TopMusic database record, and then hands the track to the host's editor and player.
 * Selecting an audio item starts the file download on an IO thread. Its callbacks forward
 * progress, report the result to a tracker and, once the editor's scan listener fires, start
 * playback. Each callback re-reads the selected library item from the host and touches the UI only
 * when that item's audio or lyric URL equals the finished file's ID, so a superseded download is
 * still saved to the database but not shown. Playback first fetches lyrics when a lyric URL
 * exists, and starts the track anyway if that download fails. A static helper moves files saved
 * under a legacy root into the current music folder and rewrites their stored paths.
 */
package com.selterel.garvotia.module.tool.music.presenter.impl;

import android.text.TextUtils;

import app.utils.SpUtils;
import app.asset.AudioConfig;
import app.asset.FileUtils;
import app.cache.db.MusicDbManager;
import app.log.Logger;
import lrc.LyricLoader;
import app.music.editor.DownloadPresenter;
import app.music.tool.MusicTracker;
import music.panel.DownloadListener;
import music.panel.MusicPlayView;
import music.panel.TopMusicSelectView;

import com.dordeno.dorritro.lyric.LyricInfoEntity;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.dordeno.wecycle.module.db.entity.TopMusic;
import com.lorlavia.mobile.common.service.download.IDownloadListener;
import com.lorlavia.mobile.common.service.download.IDownloadService;
import com.lorlavia.mobile.tools.service.editor.IMusicLibraryBean;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.module.LocalMusicDataHelper;

/**
 * @des music download helper
 */
public class DownloadPresenterHelperImpl implements DownloadPresenter {
    private static final String LOG_TAG = "DownloadPresenterHelper";
    private boolean pending;

    /**
     * Host that supplies the views, the selected library item, the activity and the play helper;
     * callbacks query it when they fire instead of caching, so they see the selection current at
     * that moment.
     */
    private DownloadPresenterHost requestView;
    /**
     * Looked up once from ModuleServiceMgr; onAudioSelected does nothing but log when it is null.
     */
    private final IDownloadService downloadService;

    public DownloadPresenterHelperImpl(DownloadPresenterHost needRequest) {
        this.requestView = needRequest;
        downloadService = ModuleServiceMgr.getService(IDownloadService.class);
    }

    @Override
    public void onAudioSelected(AudioBean audioBean, boolean play) {
        // The download URL and file name both come from the bean's network entry, which is read
        // without a null check.
        if (audioBean != null && downloadService != null) {
            final LyricInfoEntity.AudiolistBean netBean = audioBean.getNetBean();
            final String audiourl = netBean.getAudiourl();
            final String downloadName = netBean.getDownloadName();
            Logger.debug(LOG_TAG, "url:" + audiourl + "/ file:" + downloadName);

            // Tracks go to ROOT_PATH plus MUSIC_FOLDER, the same folder the lyric downloads and
            // migrateLocalPaths use.
            final String savePath = AudioConfig.ROOT_PATH + AudioConfig.MUSIC_FOLDER;
            final boolean isAutoNext = play;
            // start the download off the calling thread
            io.reactivex.Completable.complete().observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(() -> downloadAudio(audiourl, downloadName, savePath, netBean, isAutoNext));
        } else {
            Logger.info("MusicDownload", "no download target or tool");
        }
    }

    /**
     * Starts the track download and registers a listener whose callbacks decide, per event,
     * whether the event still belongs to the selected item; play is carried through to playMusic
     * as the auto-play flag.
     */
    private void downloadAudio(final String audiourl, String downloadName, String savePath, final LyricInfoEntity.AudiolistBean netBean, final boolean play) throws Exception {
        final boolean isAutoNext = play;
        downloadService.downloadFile(audiourl, downloadName, savePath, new IDownloadListener() {
            @Override
            public void onDownloadProgress(String fileID, long progress) {
                DownloadListener playView = requestView.getPlayerView();
                IMusicLibraryBean mMusicLibraryBean = requestView.getLibraryBean();
                TopMusicSelectView topMusicSelectView = requestView.getTabView();
                // Progress is forwarded only while the selected item is an AudioBean whose network
                // audio URL equals fileID, so progress from a download the user has moved away
                // from updates nothing.
                if (mMusicLibraryBean instanceof AudioBean &&
                        ((AudioBean) mMusicLibraryBean).getNetBean().getAudiourl().equals(fileID)) {
                    if (playView != null) {
                        // The long progress value is narrowed to int for both seek callbacks.
                        playView.onProgressSeek((int) progress);
                    }
                    if (topMusicSelectView != null && topMusicSelectView.getPlayListener() != null) {
                        topMusicSelectView.getPlayListener().onProgressSeek((int) progress);
                    }
                }
            }

            @Override
            public void onDownloadPause() {

            }

            @Override
            public void onDownloadComplete(String fileID, String fileUrl, String filePath, long time) {
                IMusicLibraryBean mMusicLibraryBean = requestView.getLibraryBean();

                /*
                 * 下载完毕后会将其保存为TopMusic数据入库
                 */
                TopMusic tMusic = toTopMusic(filePath, netBean);

                // The record is inserted before the selection check, so every finished track is
                // stored even when another one is selected now.
                MusicDbManager.getTopMusicDbHelper().insert(tMusic);

                if (mMusicLibraryBean instanceof AudioBean &&
                        ((AudioBean) mMusicLibraryBean).getNetBean().getAudiourl().equals(fileID)) {
                    AudioBean audioBean = (AudioBean) mMusicLibraryBean;
                    // Playback is deferred until the editor view's scan listener fires onLoaded,
                    // and goes through the static playMusicFor bridge with the caller's play flag.
                    requestView.getEditorView().setScanListener(new LocalMusicDataHelper.CompletionListener() {
                        @Override
                        public void onLoaded() {
                            playMusicFor(DownloadPresenterHelperImpl.this, audioBean, isAutoNext);
                        }
                    });
                    // Elapsed time is reported as time / 1000 with integer division, so 2500
                    // becomes "2".
                    MusicTracker.getInstance().reportMusicDownloadResult(audioBean.getNetBean().getAudioid(), audioBean.getNetBean().getName(), "success", String.valueOf(time / 1000));
                }
            }

            @Override
            public void onDownloadFailed(String fileID, int errorCode, String errMsg) {
                IMusicLibraryBean mMusicLibraryBean = requestView.getLibraryBean();
                // A failure is reported only for the currently selected track, with "fail" as both
                // result and time.
                if (mMusicLibraryBean instanceof AudioBean &&
                        ((AudioBean) mMusicLibraryBean).getNetBean().getAudiourl().equals(fileID)) {
                    AudioBean audioBean = (AudioBean) mMusicLibraryBean;
                    MusicTracker.getInstance().reportMusicDownloadResult(audioBean.getNetBean().getAudioid(), audioBean.getNetBean().getName(), "fail", "fail");
                }
            }
        });

        // Runs right after downloadFile is called; it resets the player's progress to 0 whenever
        // the selected item is an AudioBean, without comparing URLs.
        DownloadListener playView = requestView.getPlayerView();
        IMusicLibraryBean mMusicLibraryBean = requestView.getLibraryBean();
        if (mMusicLibraryBean instanceof AudioBean) {
            if (playView != null) {
                playView.onProgressSeek(0);
            }
        }
    }

    @Override
    public void onAudioChanged(final AudioBean audioBean) {
        if (audioBean != null && !TextUtils.isEmpty(audioBean.getNetBean().getLrc())) {
            Logger.info("Music","下歌词：" + audioBean.getNetBean().getAudioid());
            downloadService.downloadFile(audioBean.getNetBean().getLrc(), audioBean.getNetBean().getAudioid() + ".lrc", AudioConfig.ROOT_PATH
                    + AudioConfig.MUSIC_FOLDER, new IDownloadListener() {
                @Override
                public void onDownloadProgress(String fileID, long progress) {

                }

                @Override
                public void onDownloadPause() {

                }

                @Override
                public void onDownloadComplete(String fileID, String fileUrl, String filePath, long time) {
                    // The player view and selected item are read when the download completes, not
                    // when it started.
                    MusicPlayView playView = requestView.getPlayerView();
                    /*
                     * 下载完毕后会将其保存为TopMusic数据入库
                     */
                    Object mMusicLibraryBean = requestView.getLibraryBean();

                    // The lyric path is saved only onto an existing record: the method returns
                    // when audioBean has no top media item or no TopMusic row matches its mediaId
                    // parsed as a long.
                    if (audioBean.getTopMediaItem() == null) {
                        return;
                    }
                    TopMusic realTopMusic = MusicDbManager.getTopMusicDbHelper().findById(Long.parseLong(audioBean
                            .getTopMediaItem().mediaId));
                    if (realTopMusic == null) {
                        return;
                    }
                    realTopMusic.setLrcPath(filePath);

                    // Re-inserting the record writes the new lyric path back to the database.
                    MusicDbManager.getTopMusicDbHelper().insert(realTopMusic);

                    // Lyrics are shown only if the selected item's lyric URL equals fileID and a
                    // player view exists.
                    if (mMusicLibraryBean instanceof AudioBean &&
                            ((AudioBean) mMusicLibraryBean).getNetBean().getLrc().equals(fileID)) {
                        if (playView == null) {
                            return;
                        }
                        requestView.getEditorView().setScanListener(new LocalMusicDataHelper.CompletionListener() {
                            @Override
                            public void onLoaded() {
                                // Lyrics are read from the lrcPath of the selected bean's top
                                // media item, not from the downloaded filePath directly.
                                playView.setLyrics(LyricLoader.read(((AudioBean) mMusicLibraryBean).
                                        getTopMediaItem().lrcPath));
                            }
                        });

                    }
                }

                @Override
                public void onDownloadFailed(String fileID, int errorCode, String errMsg) {

                }
            });
        }
    }

    /**
     * Selects and starts the track in the editor and player. When a lyric URL exists, this happens
     * only after the lyric download finishes or fails; otherwise it happens at once.
     */
    private void playMusic(final AudioBean audioBean, boolean isAutoNext) {
        if (audioBean == null) {
            return;
        }
        final MusicPlayView musicPlayView = requestView.getPlayerView();
        final TopMusicSelectView topMusicSelectView = requestView.getTabView();
        final boolean play = isAutoNext;
        // An empty or null lyric URL takes the else branch and plays without lyrics.
        if (!TextUtils.isEmpty(audioBean.getNetBean().getLrc())) {
            Logger.info("Music","下歌词：" + audioBean.getNetBean().getAudioid());
            // The lyric file name comes from getLiyrcName here, unlike onAudioChanged, which
            // builds it from the audio id.
            final String fileName = audioBean.getNetBean().getLiyrcName();
            String savePath = AudioConfig.ROOT_PATH + AudioConfig.MUSIC_FOLDER;
            downloadService.downloadFile(audioBean.getNetBean().getLrc(), fileName, savePath, new IDownloadListener() {
                @Override
                public void onDownloadProgress(String fileID, long progress) {

                }

                @Override
                public void onDownloadPause() {

                }

                @Override
                public void onDownloadComplete(String fileID, String fileUrl, String filePath
                        , long Time) {
                    // Shadows the outer musicPlayView with the player view current at completion;
                    // the onLoaded callback below uses this one.
                    MusicPlayView musicPlayView = requestView.getPlayerView();
                    /*
                     * 下载完毕后会将其保存为TopMusic数据入库
                     */
                    IMusicLibraryBean mMusicLibraryBean = requestView.getLibraryBean();

                    // Returning here, or in the two checks below, ends the flow without selecting
                    // or starting the track, unlike the failure path.
                    if (audioBean.getTopMediaItem() == null) {
                        return;
                    }
                    TopMusic realTopMusic = MusicDbManager.getTopMusicDbHelper().findById(Long.parseLong(audioBean
                            .getTopMediaItem().mediaId));
                    if (realTopMusic == null) {
                        return;
                    }
                    realTopMusic.setLrcPath(filePath);
                    MusicDbManager.getTopMusicDbHelper().insert(realTopMusic);
                    // Only the selected item whose lyric URL equals fileID goes on to start
                    // playback.
                    if (mMusicLibraryBean instanceof AudioBean &&
                            ((AudioBean) mMusicLibraryBean).getNetBean().getLrc().equals(fileID)) {
                        if (musicPlayView == null) {
                            return;
                        }
                        requestView.getEditorView().setScanListener(new LocalMusicDataHelper.CompletionListener() {
                            @Override
                            public void onLoaded() {
                                if (musicPlayView != null) {
                                    // A lyric read error is logged and playback still proceeds.
                                    try {
                                        musicPlayView.setLyrics(LyricLoader.read(((AudioBean) mMusicLibraryBean).
                                                getTopMediaItem().lrcPath));
                                    } catch (Exception e) {
                                        Logger.error("歌词设置失败");
                                    }
                                }
                                // The saved list position is read from shared preferences, with -2
                                // when none is stored, and passed to selectAudio.
                                int index = SpUtils.getInt(requestView.getActivity(),
                                        "APP_MUSIC_LIST_INDEX", -2);
                                // The selection is cleared before the new audio is selected, and
                                // playback starts through the play helper before the views are
                                // notified.
                                requestView.getEditorView().clearSelection();
                                requestView.getEditorView().selectAudio(index, audioBean);
                                requestView.getPlayHelper().startTopMusic(audioBean);
                                if (musicPlayView != null) {
                                    musicPlayView.onMusicPrepare(audioBean, play);
                                }
                                // The tab view's play listener gets the same onMusicPrepare call
                                // as the player view, with the same play flag.
                                if (topMusicSelectView != null && topMusicSelectView.getPlayListener() != null) {
                                    topMusicSelectView.getPlayListener().onMusicPrepare(audioBean, play);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onDownloadFailed(String fileID, int errorCode, String errMsg) {
                    String message = "onDownloadFailed: " + fileID + "/" + errorCode + "/" + errMsg;
                    // A failed lyric download still selects and starts the track, just without
                    // lyrics.
                    int index = SpUtils.getInt(requestView.getActivity(), "APP_MUSIC_LIST_INDEX"
                            , -2);
                    requestView.getEditorView().clearSelection();
                    requestView.getEditorView().selectAudio(index, audioBean);
                    requestView.getPlayHelper().startTopMusic(audioBean);
                    if (musicPlayView != null) {
                        musicPlayView.onMusicPrepare(audioBean, play);
                    }
                    if (topMusicSelectView != null && topMusicSelectView.getPlayListener() != null) {
                        topMusicSelectView.getPlayListener().onMusicPrepare(audioBean, play);
                    }
                }
            });
        } else {
            // With no lyric URL, selection and playback happen at once on the calling thread.
            final int index = SpUtils.getInt(requestView.getActivity(), "APP_MUSIC_LIST_INDEX", -2);
            requestView.getEditorView().clearSelection();
            requestView.getEditorView().selectAudio(index, audioBean);
            requestView.getPlayHelper().startTopMusic(audioBean);
            if (musicPlayView != null) {
                musicPlayView.onMusicPrepare(audioBean, play);
            }
            if (topMusicSelectView != null && topMusicSelectView.getPlayListener() != null) {
                topMusicSelectView.getPlayListener().onMusicPrepare(audioBean, play);
            }
        }
    }

    /**
     * Public entry for building a TopMusic from a downloaded file and its network entry.
     */
    public static TopMusic toTopMusic(String filePath, LyricInfoEntity.AudiolistBean netBean) {
        return createTopMusic(filePath, netBean);
    }

    /**
     * Static accessor so code outside this instance can reach the host.
     */
    public static DownloadPresenterHost getRequestView(DownloadPresenterHelperImpl downloadPresenterHelper) {
        return downloadPresenterHelper.requestView;
    }

    @org.jetbrains.annotations.NotNull
    private static TopMusic createTopMusic(String filePath, LyricInfoEntity.AudiolistBean netBean) {
        TopMusic tMusic = new TopMusic();
        tMusic.setId(Long.parseLong(netBean.getAudioid()));
        tMusic.setPath(filePath);
        tMusic.setTitle(netBean.getName());
        tMusic.setDuration(Long.parseLong(netBean.getDuration()));
        tMusic.setArtist(netBean.getAuther());
        tMusic.setCoverUrl(netBean.getCoverurl());

        return tMusic;
    }

    /**
     * Static bridge to the private playMusic, used from the download listener's scan callback.
     */
    public static void playMusicFor(DownloadPresenterHelperImpl presenter, AudioBean audioBean, boolean play) {
        presenter.playMusic(audioBean, play);
    }

    /**
     * 本方法用于将原先数据转变成新的规则
     */
    public static boolean migrateLocalPaths(TopMusic netBean) {
        // Target folder for migrated files, built like the download folder.
        final String savePath = AudioConfig.ROOT_PATH + AudioConfig.MUSIC_FOLDER;
        // Migration only runs when a legacy root path is configured.
        if (!TextUtils.isEmpty(AudioConfig.LEGACY_ROOT_PATH)) {
            String originPath = netBean.getPath();

            // A path is migrated only when it lies under the legacy root and not already under the
            // target root.
            if (!originPath.startsWith(AudioConfig.TARGET_ROOT_PATH) && originPath.startsWith(AudioConfig.LEGACY_ROOT_PATH)) {
                //表明当前保存路径还不是期望的路径
                if (FileUtils.moveFile(originPath, savePath)) {
                    // The new path is the target folder plus the original file name, e.g. a legacy
                    // path ending in song.mp3 becomes the target folder followed by song.mp3.
                    netBean.setPath(savePath + FileUtils.getFileName(originPath));
                    String originLrcPath = netBean.getLrcPath();
                    //表明歌词文件存在
                    if (FileUtils.isFileExist(originLrcPath)
                            && FileUtils.moveFile(originLrcPath, savePath)) {
                        // The lyric path is rewritten only if the lyric file exists and moving it
                        // succeeded; otherwise the old lyric path is kept.
                        netBean.setLrcPath(savePath + FileUtils.getFileName(originLrcPath));
                    }
                    // The updated record is saved and true returned once the music file has moved,
                    // even if the lyric file did not.
                    MusicDbManager.getTopMusicDbHelper().insert(netBean);
                    return true;
                }
            }
        }
        // False means nothing was moved or saved: no legacy root, a path outside the legacy root,
        // or a failed move.
        return false;
    }

}
