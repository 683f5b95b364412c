/*
 * Downloads the audio file of one AudioBean through the download service, then its lyric file, and
 * records both in the top-music database. When the audio finishes, it builds a TopMusic row from
 * the bean's network data and stores it. It then attaches the parsed TopMediaItem to the bean,
 * reports to MusicTracker, notifies the listener, and only then starts the lyric download. The
 * lyric step uses that attached item to find the stored row and set its lyric path. The listener
 * is optional and is read when each callback fires.
 */
package com.selterel.garvotia.module.tool.music.helper;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.asset.AudioConfig;
import app.cache.db.MusicDbManager;
import app.music.tool.MusicTracker;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.dordeno.wecycle.module.db.entity.TopMusic;
import com.lorlavia.mobile.common.service.download.IDownloadListener;
import com.lorlavia.mobile.common.service.download.IDownloadService;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;

public class AudioDownloader {
    private static final String TAG = "AudioDownloader";

    /**
     * Progress, success and failure come from the audio download. onLyricDownloaded fires only
     * after the lyric path is stored, and lyric failures produce no call.
     */
    public interface DownloadCallback {
        void onDownloadProgress(long progress);

        void onAudioDownloaded();

        void onDownloadFailed(int errorCode, String errMsg);

        void onLyricDownloaded();
    }

    @NonNull
    private AudioBean audioBean;

    private DownloadCallback listener;

    public AudioDownloader(@NonNull AudioBean audioBean) {
        this.audioBean = audioBean;
    }

    public AudioDownloader setListener(DownloadCallback listener) {
        this.listener = listener;
        return this;
    }

    /**
     * An empty audio URL returns without downloading or calling the listener. The URL must contain
     * a dot, because the extension is cut from its last dot; without one, substring(-1) throws.
     */
    public void downloadAudio() {
        IDownloadService downloadService = ModuleServiceMgr.getService(IDownloadService.class);
        String audioData = audioBean.getNetBean().getAudiourl();
        String audioid = audioBean.getNetBean().getAudioid();
        if (TextUtils.isEmpty(audioData)) {
            return;
        }
        // The saved name is the audio id plus everything from the URL's last dot, e.g. id "42"
        // with URL ".../song.mp3" gives "42.mp3".
        downloadService.downloadFile(
                audioData,
                audioid + audioData.substring(audioData.lastIndexOf(".")),
                AudioConfig.BASE_DIR + AudioConfig.AUDIO_SUBDIR, new IDownloadListener() {


                    // Events are matched by comparing their file id with the audio URL, and events
                    // with any other id are dropped.
                    private boolean isSameFile(String fileID) {
                        return TextUtils.equals(fileID, audioBean.getNetBean().getAudiourl());
                    }

                    @Override
                    public void onDownloadComplete(String fileID, String url, String filePath, long time) {
                        if (!isSameFile(fileID)) {
                            return;
                        }
                        TopMusic music = new TopMusic();
                        // Audio id and duration go through Long.parseLong, so both must be numeric
                        // strings or a NumberFormatException escapes this callback.
                        music.setId(Long.parseLong(audioBean.getNetBean().getAudioid()));
                        music.setPath(filePath);
                        music.setTitle(audioBean.getNetBean().getName());
                        music.setDuration(Long.parseLong(audioBean.getNetBean().getDuration()));
                        music.setArtist(audioBean.getNetBean().getAuther());
                        music.setCoverUrl(audioBean.getNetBean().getCoverurl());
                        MusicDbManager.getTopMusicDbHelper().insert(music);
                        // downloadLyric later uses this link to look up the stored row.
                        audioBean.setTopMediaItem(AudioBean.parseTopMusic(music));


                        if (isSameFile(fileID)) {
                            // The reported time is integer-divided by 1000, e.g. 2500 becomes "2".
                            MusicTracker.getInstance().reportMusicDownloadResult(audioBean.getNetBean().getAudioid(), audioBean.getNetBean().getName(), "success", String.valueOf(time / 1000));
                            if (listener != null) {
                                listener.onAudioDownloaded();
                            }
                            downloadLyric();
                        }
                    }

                    @Override
                    public void onDownloadFailed(String fileID, int errorCode, String errMsg) {
                        // The tracker gets "fail" in both result fields, then the listener gets
                        // the service's error code and message.
                        if (isSameFile(fileID)) {
                            MusicTracker.getInstance().reportMusicDownloadResult(audioBean.getNetBean().getAudioid(), audioBean.getNetBean().getName(), "fail", "fail");
                            if (listener != null) {
                                listener.onDownloadFailed(errorCode, errMsg);
                            }
                        }
                    }

                    @Override
                    public void onDownloadPause() {

                    }

                    @Override
                    public void onDownloadProgress(String fileID, long progress) {
                        if (listener != null && isSameFile(fileID)) {
                            listener.onDownloadProgress(progress);
                        }
                    }
                });

    }

    /**
     * downloadAudio下载完成后触发
     */
    private void downloadLyric() {
        // With no lyric URL nothing is downloaded and onLyricDownloaded never fires. The lyric is
        // saved beside the audio as the audio id plus ".lrc".
        if (!TextUtils.isEmpty(audioBean.getNetBean().getLrc())) {
            //下载歌词文件
            ModuleServiceMgr.getService(IDownloadService.class).downloadFile(audioBean.getNetBean().getLrc(), audioBean.getNetBean().getAudioid() + ".lrc", AudioConfig.BASE_DIR + AudioConfig.AUDIO_SUBDIR, new IDownloadListener() {

                @Override
                public void onDownloadComplete(String fileID, String url, String filePath,  long time) {
                    if (!TextUtils.equals(fileID, audioBean.getNetBean().getLrc())) {
                        return;
                    }
                    // Stops if the bean has no TopMediaItem or no row exists for its id, since the
                    // lyric path lives on that row.
                    if (audioBean.getTopMediaItem() == null) {
                        return;
                    }
                    TopMusic query = MusicDbManager.getTopMusicDbHelper().findById(Long.parseLong(audioBean.getTopMediaItem().mediaId));
                    if (query == null) {
                        return;
                    }
                    query.setLrcPath(filePath);
                    MusicDbManager.getTopMusicDbHelper().insert(query);


                    if (TextUtils.equals(fileID, audioBean.getNetBean().getLrc())) {
                        if (listener != null) {
                            listener.onLyricDownloaded();
                        }
                    }
                }

                // Lyric failures and progress are ignored, so the listener hears only about
                // success.
                @Override
                public void onDownloadFailed(String fileID, int errorCode, String errMsg) {
                }

                @Override
                public void onDownloadPause() {

                }

                @Override
                public void onDownloadProgress(String fileID, long progress) {

                }
            });
        }
    }
}
