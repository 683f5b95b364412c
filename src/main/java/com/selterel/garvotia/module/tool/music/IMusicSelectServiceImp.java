/*
 * Implements the music selection service. It downloads tracks and lyric files into the app's music
 * folder and records them in the local music database. It answers lookups by id or by path from
 * those records, fetches audio details from the music API and opens the selection screens.
 * Downloads go through the shared download service, and a database record is written on completion
 * before the caller's listener is told. Selection screens are launched from a headless
 * WrapperFragment that passes the activity result to the caller's listener and then removes
 * itself.
 */
package com.selterel.garvotia.module.tool.music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.asset.AudioConfig;
import app.asset.FileUtils;
import app.media.metadata.MediaDuration;
import app.utils.BuildConfig;
import app.media.MediaInfoHelper;
import app.network.core.BaseService;
import app.network.core.ServiceCache;
import app.feature.module.tools.media.music.R;
import app.lyric.api.MusicApi;
import app.remoteconfig.RemoteConfigManager;
import app.cache.db.MusicDbManager;
import app.route.tree.RouteBranch;
import app.route.tree.RouteNode;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.dordeno.wecycle.module.db.entity.TopMusic;
import com.dordeno.wecycle.module.db.entity.UserMusic;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.lorlavia.mobile.common.service.download.IDownloadListener;
import com.lorlavia.mobile.common.service.download.IDownloadService;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.AudioInfo;
import com.lorlavia.mobile.tools.service.music.IMusicSelectService2;
import com.lorlavia.mobile.tools.service.music.MusicDialogSelectionListener;
import com.lorlavia.mobile.tools.service.music.MusicDownloadListener;
import com.lorlavia.mobile.tools.service.music.MusicSelectListener;
import com.lorlavia.mobile.tools.service.music.TopMediaItem;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.presenter.impl.DownloadPresenterHelperImpl;
import com.selterel.garvotia.module.tool.music.ui.impl.LocalMusicSelectActivity;
import com.selterel.garvotia.module.tool.music.ui.impl.MusicRecommendFragment;
import com.selterel.garvotia.module.tool.music.ui.impl.TopMusicSelectActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Registered as a service leaf under the named route branch so the router can resolve this
 * implementation of IMusicSelectService2.
 */
@RouteNode(
        branch = @RouteBranch(
                name = "com.selterel.garvotia.module.tool.music.RouterMusicMap"
        ),
        leafType = LeafType.SERVICE
)
public class IMusicSelectServiceImp implements IMusicSelectService2 {
    private static final String TAG = "IMusicSelectServiceImp";
    /**
     * The bundle key tells WrapperFragment which screen to launch; the two values below are the
     * only ones it acts on, and any other value makes onAttach start nothing.
     */
    private static final String WRAPPER_BUNDLE_KEY = "WRAPPER_BUNDLE_KEY";
    private static final String WRAPPER_BUNDLE_VALUE_LOCAL = "WRAPPER_BUNDLE_VALUE_LOCAL";
    private static final String WRAPPER_BUNDLE_VALUE_TOP = "WRAPPER_BUNDLE_VALUE_TOP";


    /**
     * This stays true unless the remote config value for the build's key equals "close", ignoring
     * case; when false, startTopMusicSelectActivity opens the local screen instead.
     */
    private boolean isOpenTopMusic = true;

    public IMusicSelectServiceImp() {
        try {
            //topmusic key
            String topMusicKey;
            // Debug and release builds read different remote config keys, so the top music screen
            // can be switched off in one without the other.
            if (BuildConfig.DEBUG) {
                topMusicKey = "debug_open_top_music_v2_8_1";
            } else {
                topMusicKey = "RELEASE_OPEN_TOP_MUSIC_V2_8_1";
            }

            String topMusicvalue = RemoteConfigManager.getInstance().getString(topMusicKey);
            // If the lookup or this comparison throws, the catch below leaves the flag at its
            // default of true, so top music stays enabled.
            if (topMusicvalue.equalsIgnoreCase("close")) {
                isOpenTopMusic = false;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Nothing to prepare; the only state this service holds is the flag set in the constructor.
     */
    @Override
    public void onCreate() {

    }

    @Override
    public void onStop() {

    }


    /**
     * Lyrics count as present only when a TopMusic record exists for the audio id and its stored
     * lyric path names an existing file; a downloaded file without a record is not found.
     */
    private boolean isExistLrc(AudioInfo audioInfo) {
        TopMusic topMusic = MusicDbManager.getTopMusicDbHelper().findById(audioInfo.getAudioId());
        if (topMusic == null) {
            return false;
        }
        return scan(topMusic.getLrcPath());
    }

    private boolean scan(String filename) {
        // An empty or null path is treated as missing without touching the file system.
        if (TextUtils.isEmpty(filename)) {
            return false;
        }
        return FileUtils.exists(filename);
    }


    /**
     * Reports a failure with no download when the audio has no lyric URL, and reports success with
     * no download when isExistLrc finds the file. Otherwise it downloads the lyric as
     * "<audioId>.lrc" into the music folder and reports through the listener; a null listener is
     * allowed throughout.
     */
    @Override
    public void downloadLrc(@NonNull final AudioInfo audioInfo, final MusicDownloadListener downloadListener) {

        if (audioInfo.getLrc() == null || "".equals(audioInfo.getLrc())) {
            if (downloadListener != null) {
                downloadListener.onFailed("noLyrci");
            }
            return;
        }

        //下载路径
        final String lrcFilePath = AudioConfig.ROOT_PATH + AudioConfig.MUSIC_PATH + audioInfo.getAudioId() + ".lrc";
        // The existence check runs only after the lyric URL check, so audio without a lyric URL
        // fails even when a lyric file is already on disk.
        if (isExistLrc(audioInfo)) {
            if (downloadListener != null) {
                downloadListener.onSuccess();
            }
            return;
        }
        //request
        ModuleServiceMgr.getService(IDownloadService.class)
                .downloadFile(audioInfo.getLrc(), audioInfo.getAudioId() + ".lrc", AudioConfig.ROOT_PATH
                        + AudioConfig.MUSIC_PATH, new IDownloadListener() {
                    @Override
                    public void onDownloadProgress(String id, long completeSize) {

                    }


                    @Override
                    public void onDownloadComplete(String id, String originUrl, String localPath, long totalSize) {
                        // The downloaded path is saved only onto an existing TopMusic record. If
                        // none exists, nothing is saved but the listener is still notified.
                        TopMusic topMusic = MusicDbManager.getTopMusicDbHelper().findById(audioInfo.getAudioId());
                        if (topMusic != null) {
                            // The insert acts as a save of the updated record, so
                            // getMediaItemByPath can later return this path as the item's lyric
                            // path.
                            topMusic.setLrcPath(localPath);
                            MusicDbManager.getTopMusicDbHelper().insert(topMusic);
                        }
                        // The callback id is compared with the lyric URL given as the download
                        // source, so only the result of this download reaches the caller's
                        // listener.
                        if (audioInfo.getLrc().equals(id)) {
                            if (downloadListener != null) {
                                downloadListener.onSuccess();
                            }
                        }
                    }

                    @Override
                    public void onDownloadPause() {

                    }

                    @Override
                    public void onDownloadFailed(String id, int errorCode, String message) {
                        if (audioInfo.getLrc().equals(id)) {
                            if (downloadListener != null) {
                                downloadListener.onFailed("downloadFailed");
                            }
                        }
                    }
                });
    }

    /**
     * Downloads the audio file, then records it as a UserMusic entry for audio type 1 or as a
     * TopMusic entry for any other type. For type 1 it also downloads the lyrics before reporting.
     * Progress, success and failure are forwarded to the listener only when the callback id equals
     * the audio URL, except for type 1 success, which comes from the lyric step.
     */
    @Override
    public void downloadMusic(final AudioInfo audioInfo, final boolean careLyric, final MusicDownloadListener downloadListener) {
        //下载路径
        final String url = audioInfo.getAudioUrl();
        final String id = audioInfo.getAudioId() + "";
        // An empty or null URL fails at once with no download and no database write.
        if (TextUtils.isEmpty(url)) {
            if (downloadListener != null) {
                downloadListener.onFailed("audiourl is empty");
            }
            return;
        }

        //生成下载文件名称
        //output file.
        final String fileName;
        // Type 1 audio is saved under its own name; other audio gets the id plus the URL's
        // extension. For example, id 42 with a URL ending "song.mp3" is saved as "42.mp3".
        if (audioInfo.getAudioType() == 1) {
            fileName = audioInfo.getName();
        } else {
            fileName = id + url.substring(url.lastIndexOf("."));
        }
        final String filePath = AudioConfig.ROOT_PATH + AudioConfig.MUSIC_PATH;
        //request
        ModuleServiceMgr.getService(IDownloadService.class).downloadFile(url, fileName, filePath, new IDownloadListener() {
            @Override
            public void onDownloadProgress(String id, long completeSize) {
                if (audioInfo.getAudioUrl().equals(id)) {
                    if (downloadListener != null) {
                        downloadListener.onPercent(completeSize);
                    }
                }
            }

            @Override
            public void onDownloadComplete(String id, String originUrl, String localPath, long totalSize) {
                // For type 1 the record is written before the lyric download, so isDownload
                // reports true even if the lyric step later fails.
                if (audioInfo.getAudioType() == 1) {
                    UserMusic userMusic = new UserMusic();

                    userMusic.setId(audioInfo.getAudioId());
                    userMusic.setAudioType(audioInfo.getAudioType());
                    userMusic.setAuthorId(audioInfo.getAuthorId());
                    userMusic.setAuthor(audioInfo.getAuthor());
                    userMusic.setCoverUrl(audioInfo.getCoverUrl());
                    userMusic.setLocalPath(localPath);
                    userMusic.setRemotePath(audioInfo.getAudioUrl());
                    userMusic.setName(audioInfo.getName());
                    MusicDbManager.getUserMusicRepository().insert(userMusic);
                    MusicDownloadListener listener = new MusicDownloadListener() {
                        @Override
                        public void onSuccess() {
                            //下载lrc成功
                            if (downloadListener != null) {
                                downloadListener.onSuccess();
                            }
                        }

                        @Override
                        public void onPercent(long percent) {

                        }

                        // A lyric failure becomes a failure of the whole request only when
                        // careLyric is set; otherwise the audio alone counts as success, because
                        // it was already saved.
                        @Override
                        public void onFailed(String errorMsg) {
                            //下载lrc失败
                            if (downloadListener != null) {
                                if (careLyric) {
                                    downloadListener.onFailed("loseLyric");
                                } else {
                                    // lyrics not required, still report success
                                    downloadListener.onSuccess();
                                }
                            }
                        }
                    };
                    downloadLrc(audioInfo, listener);
                } else {
                    TopMusic topMusic = new TopMusic();
                    topMusic.setId(audioInfo.getAudioId());
                    topMusic.setPath(localPath);
                    topMusic.setTitle(audioInfo.getName());
                    // The duration is read from the downloaded file itself rather than taken from
                    // the server data.
                    topMusic.setDuration(MediaDuration.getDuration(localPath));
                    topMusic.setArtist(audioInfo.getAuthor());
                    topMusic.setCoverUrl(audioInfo.getCoverUrl());
                    MusicDbManager.getTopMusicDbHelper().insert(topMusic);
                    // The success report is checked against the audio URL, unlike the type 1
                    // branch, whose success comes from the lyric listener.
                    if (audioInfo.getAudioUrl().equals(id)) {
                        if (downloadListener != null) {
                            downloadListener.onSuccess();
                        }
                    }
                }
            }

            @Override
            public void onDownloadPause() {

            }

            @Override
            public void onDownloadFailed(String id, int errorCode, String message) {
                // The download service's message is passed through unchanged, unlike the fixed
                // failure strings used elsewhere in this class.
                if (audioInfo.getAudioUrl().equals(id)) {
                    if (downloadListener != null) {
                        downloadListener.onFailed(message);
                    }
                }
            }
        });
    }

    /**
     * 通过id获取音乐
     */
    @Override
    public void getAudioInfoById(int type, long id, RetrofitCallback<AudioInfo> callBack) {
        // Only type 1 (user music) and type 2 (public music) are accepted; any other value throws
        // before a request is built.
        if (type != 1 && type != 2) {
            throw new IllegalArgumentException("1-user_music 2-public_music");
        }
        Map<String, String> map = new HashMap<>();
        map.put("audioId", String.valueOf(id));
        // The id and type are sent as string query values, for example id 42 and type 2 become
        // audioId "42" and audioType "2".
        map.put("audioType", String.valueOf(type));
        // The request is executed with the caller's callback, so the result arrives through that
        // callback and this method returns nothing.
        BaseService.CallExecutor.create(ServiceCache.getDefaultService(MusicApi.class).fetchAudioInfo(map), callBack).execute();


    }

    /**
     * 通过id获取模板音乐
     */
    @Override
    public void getTemplateAudioInfoById(int type, long id, RetrofitCallback<AudioInfo> callBack) {
        if (type != 1 && type != 2) {
            throw new IllegalArgumentException("1-user_music 2-public_music");
        }
        Map<String, String> map = new HashMap<>();
        map.put("audioId", String.valueOf(id));
        map.put("audioType", String.valueOf(type));
        // Same validation and parameters as getAudioInfoById, but the call goes to the
        // fetchAudioInfoBackup endpoint.
        BaseService.CallExecutor.create(ServiceCache.getDefaultService(MusicApi.class).fetchAudioInfoBackup(map), callBack).execute();

    }

    @Override
    public boolean isDownload(int type, long id) {
        if (type != 1 && type != 2) {
            throw new IllegalArgumentException("1-user_music 2-public_music");
        }
        // Being downloaded means only that a database record exists for the id; the file on disk
        // is not checked.
        switch (type) {
            case 1://-user_music
                UserMusic userMusic = MusicDbManager.getUserMusicRepository().findById(id);
                return userMusic != null;
            case 2://2-public_music
                TopMusic topMusic = MusicDbManager.getTopMusicDbHelper().findById(id);
                return topMusic != null;
            default:
                break;
        }
        return false;
    }


    @Override
    public MediaItem getMediaItemById(Activity activity, int type, long id) {
        if (type != 1 && type != 2) {
            throw new IllegalArgumentException("1-user_music 2-public_music");
        }
        // Returns null when no record exists for the id. When a record exists, the item is built
        // by its stored local path, so the same path rules as getMediaItemByPath apply.
        MediaItem mediaItem = null;
        switch (type) {
            case 1:
                UserMusic userMusic = MusicDbManager.getUserMusicRepository().findById(id);
                if (userMusic == null)
                    return mediaItem;
                mediaItem = getMediaItemByPath(activity, userMusic.getLocalPath());
                break;
            case 2:
                TopMusic topMusic = MusicDbManager.getTopMusicDbHelper().findById(id);
                if (topMusic == null)
                    return mediaItem;
                mediaItem = getMediaItemByPath(activity, topMusic.getPath());
                break;
            default:
                break;
        }
        return mediaItem;
    }

    /**
     * 通过本地音乐路径查询MediaItem
     */
    @Override
    public MediaItem getMediaItemByPath(Activity activity, String path) {
        MediaItem mediaItem = null;
        // Both tables are searched by the same path; if both match, the user music block below
        // runs second and replaces the TopMediaItem.
        TopMusic topMusic = MusicDbManager.getTopMusicDbHelper().findByPath(path);
        UserMusic userMusic = MusicDbManager.getUserMusicRepository().findByLocalPath(path);
        if (topMusic != null) {
            mediaItem = new TopMediaItem();
            mediaItem.mediaId = String.valueOf(topMusic.getId());
            mediaItem.title = topMusic.getTitle();
            mediaItem.displayTitle = topMusic.getTitle();
            mediaItem.path = topMusic.getPath();
            mediaItem.duration = topMusic.getDuration();
            mediaItem.artist = topMusic.getArtist();
            mediaItem.coverPath = topMusic.getCoverUrl();
            ((TopMediaItem) mediaItem).lrcPath = topMusic.getLrcPath();
            // The from field marks the source: 1 for top music, which also carries duration and
            // lyric path, and 2 for user music, which sets neither.
            mediaItem.from = 1;
        }
        if (userMusic != null) {
            mediaItem = new MediaItem();
            mediaItem.mediaId = String.valueOf(userMusic.getId());
            mediaItem.title = userMusic.getName();
            mediaItem.displayTitle = userMusic.getName();
            mediaItem.path = userMusic.getLocalPath();
            mediaItem.artist = userMusic.getAuthor();
            mediaItem.coverPath = userMusic.getCoverUrl();
            mediaItem.from = 2;
            // A user music name that contains an audio file extension is shown as the artist plus
            // the localized original sound label. For example, name "clip.mp3" by artist "Ann"
            // becomes "Ann - " followed by that label.
            if (mediaItem.title.contains(".m4a") || mediaItem.title.contains(".mp3")) {
                //原声
                mediaItem.title = mediaItem.artist + " - " + activity.getString(R.string.str_original_sound);
                mediaItem.displayTitle = mediaItem.artist + " - " + activity.getString(R.string.str_original_sound);
            }
        }
        // For a path found in neither table, a bare item is created and its details are filled in
        // from the file by MediaInfoHelper.
        if (topMusic == null && userMusic == null) {
            mediaItem = new MediaItem();
            mediaItem.path = path;
            MediaInfoHelper.fillMediaInfo(activity, mediaItem, 2);
        }
        return mediaItem;
    }


    /**
     * 显示MusicSelectDialog
     */
    @Override
    public DialogFragment showMusicSelectionDialog(FragmentManager fragmentManager, EditorType editorType,
                                                   String from, int minSelectTime, int maxSelectTime,
                                                   boolean selectTime, MediaItem selectItem,
                                                   MusicDialogSelectionListener listener) {
        // The listener is set on the fragment instance directly, while every other option goes
        // into its arguments bundle. The editor type is stored by enum name under the EditorType
        // class name and must be read back with valueOf.
        MusicRecommendFragment dialog = new MusicRecommendFragment();
        dialog.setMusicSelectListener(listener);
        Bundle args = new Bundle();
        args.putString(EditorType.class.getName(), editorType.name());
        args.putString("from", from);
        args.putInt("minSelectTime", minSelectTime);
        args.putInt("maxSelectTime", maxSelectTime);
        args.putBoolean("selectTime", selectTime);
        args.putParcelable("mediaSelected", selectItem);
        dialog.setArguments(args);
        // The dialog is shown right away and returned so that the caller can dismiss it later.
        dialog.show(fragmentManager, "Music Recommend");
        return dialog;
    }

    @Override
    public void startLocalMusicSelectActivity(FragmentActivity activity, boolean selectTime, MusicSelectListener listener) {
        // The local screen gets an UnKnow editor type, and no from or time limits are set, so
        // WrapperFragment falls back to its defaults of 10 * 1000 and 30 * 1000.
        Bundle args = new Bundle();
        args.putString(WRAPPER_BUNDLE_KEY, WRAPPER_BUNDLE_VALUE_LOCAL);
        args.putBoolean("selectTime", selectTime);
        args.putString(EditorType.class.getName(), EditorType.UnKnow.name());
        WrapperFragment wrapperFragment = new WrapperFragment();
        wrapperFragment.setListener(listener);
        wrapperFragment.setArguments(args);

        //add方式开启fragment
        activity.getSupportFragmentManager().beginTransaction().add(wrapperFragment, WrapperFragment.class.getSimpleName()).commitAllowingStateLoss();
    }

    @Override
    public void startTopMusicSelectActivity(final FragmentActivity activity, boolean selectTime, EditorType editorType,
                                            String from, int minSelectTime, int maxSelectTime, MusicSelectListener listener) {
        // falls back to local music when top music is switched off
        if (isOpenTopMusic) {
            // Unlike the local path, this passes the caller's editor type, from value and time
            // limits through to the screen.
            Bundle args = new Bundle();
            args.putString(WRAPPER_BUNDLE_KEY, WRAPPER_BUNDLE_VALUE_TOP);
            args.putBoolean("selectTime", selectTime);
            args.putString(EditorType.class.getName(), editorType.name());
            args.putString("from", from);
            args.putInt("minSelectTime", minSelectTime);
            args.putInt("maxSelectTime", maxSelectTime);
            WrapperFragment wrapperFragment = new WrapperFragment();
            wrapperFragment.setListener(listener);
            wrapperFragment.setArguments(args);
            activity.getSupportFragmentManager().beginTransaction().add(wrapperFragment, WrapperFragment.class.getSimpleName()).commitAllowingStateLoss();
        } else {
            startLocalMusicSelectActivity(activity, selectTime, listener);
        }
    }


    /**
     * A headless fragment that exists only for the length of one selection. It starts the chosen
     * screen when attached and removes itself when the result comes back, handing any chosen item
     * to the listener.
     */
    public static class WrapperFragment extends Fragment {

        /**
         * The listener is held only on this instance and is not in the arguments. If the fragment
         * is created again from its arguments, the listener is null and results are dropped.
         */
        private MusicSelectListener mListener;

        public void setListener(MusicSelectListener listener) {
            this.mListener = listener;
        }

        @Override
        public void onAttach(Context context) {
            // here jump to another activity
            super.onAttach(context);
            Bundle args = getArguments();
            if (args != null) {
                String key = args.getString(WRAPPER_BUNDLE_KEY);
                boolean selectTime = args.getBoolean("selectTime", false);
                // valueOf needs the editor type name to be present and match a constant, which
                // both start methods guarantee by always storing it.
                EditorType editorType = EditorType.valueOf(args.getString(EditorType.class.getName()));
                String from = args.getString("from");
                // Defaults apply when the start method did not store the values;
                // startLocalMusicSelectActivity never stores them.
                int minSelectTime = args.getInt("minSelectTime", 10 * 1000);
                int maxSelectTime = args.getInt("maxSelectTime", 30 * 1000);
                if (WRAPPER_BUNDLE_VALUE_TOP.equals(key)) {
                    Intent intent = new Intent(getActivity(), TopMusicSelectActivity.class);
                    // Both screens receive the same extras, including type 2; only the target
                    // activity and the request code differ.
                    intent.putExtra("type", 2);
                    intent.putExtra("selectTime", selectTime);
                    intent.putExtra(EditorType.class.getName(), editorType.name());
                    intent.putExtra("from", from);
                    intent.putExtra("minSelectTime", minSelectTime);
                    intent.putExtra("maxSelectTime", maxSelectTime);
                    startActivityForResult(intent, topRequestCode);
                } else if (WRAPPER_BUNDLE_VALUE_LOCAL.equals(key)) {
                    Intent intent = new Intent(getActivity(), LocalMusicSelectActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("selectTime", selectTime);
                    intent.putExtra(EditorType.class.getName(), editorType.name());
                    intent.putExtra("from", from);
                    intent.putExtra("minSelectTime", minSelectTime);
                    intent.putExtra("maxSelectTime", maxSelectTime);
                    startActivityForResult(intent, localRequestCode);
                }
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (getActivity() != null) {
                // The fragment removes itself before handling the result, so it is gone whether
                // the user picked music or cancelled.
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            // A result with no listener, no data or no extras is ignored, which covers a cancelled
            // screen.
            if (mListener != null && data != null && data.getExtras() != null) {
                // The top screen's result is accepted with either topResultCode or 670, while the
                // local screen's result needs localResultCode exactly.
                if (requestCode == topRequestCode && (resultCode == topResultCode || resultCode == 670)) {
                    Parcelable parcelable = data.getExtras().getParcelable("MediaItem");
                    int startPosition = data.getIntExtra("StartPosition", -1);
                    int endPosition = data.getIntExtra("EndPosition", -1);
                    String lrcPath = data.getStringExtra("LrcPath");
                    if (parcelable instanceof MediaItem) {
                        // The range form is used only when both positions were returned. A missing
                        // position keeps its default of -1 and selects the single-argument
                        // callback, which carries no lyric path.
                        if (startPosition != -1 && endPosition != -1) {
                            mListener.onSelectMusic((MediaItem) parcelable, startPosition, endPosition, lrcPath);
                        } else {
                            mListener.onSelectMusic((MediaItem) parcelable);
                        }
                    }
                } else if (requestCode == localRequestCode && resultCode == localResultCode) {
                    Parcelable parcelable = data.getExtras().getParcelable("MediaItem");
                    int startPosition = data.getIntExtra("StartPosition", -1);
                    int endPosition = data.getIntExtra("EndPosition", -1);
                    String lrcPath = data.getStringExtra("LrcPath");
                    if (parcelable instanceof MediaItem) {
                        if (startPosition != -1 && endPosition != -1) {
                            mListener.onSelectMusic((MediaItem) parcelable, startPosition, endPosition, lrcPath);
                        } else {
                            mListener.onSelectMusic((MediaItem) parcelable);
                        }
                    }
                }
            }
        }
    }


    /**
     * Transfer music to the music library after importing music
     */
    @Override
    public boolean transMusic(TopMediaItem mediaItem) {
        // The imported item is converted into a TopMusic record, and the migration result is
        // returned as this method's success flag.
        TopMusic audioBean = AudioBean.parseTopMediaItem(mediaItem);
        return DownloadPresenterHelperImpl.migrateLocalPaths(audioBean);
    }

    /**
     * Nothing to release, since the service keeps no listeners or downloads of its own.
     */
    @Override
    public void onRelease() {

    }
}
