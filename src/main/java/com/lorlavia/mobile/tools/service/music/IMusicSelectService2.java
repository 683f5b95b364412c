/*
 * Contract for choosing and fetching music: a selection dialog, local and top music pickers
 * started for a result, and MediaItem lookups by id or path. It also downloads audio and lyrics
 * for an AudioInfo, with callbacks to a listener. It fixes the extra keys and the request and
 * result codes those pickers use.
 */
package com.lorlavia.mobile.tools.service.music;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lorlavia.mobile.common.service.IBaseService;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;

public interface IMusicSelectService2 extends IBaseService {
    /**
     * The local and top key sets hold identical strings, so a result carrying either set is read
     * with the same extras. The two sets differ only in their constant names.
     */
    String localResultBeanKey = "MediaItem";
    String localResultStartPositionKey = "StartPosition";
    String localResultEndPositionKey = "EndPosition";
    String localResultLrcKey = "LrcPath";

    String topResultBeanKey = "MediaItem";
    String topResultStartPositionKey = "StartPosition";
    String topResultEndPositionKey = "EndPosition";
    String topResultLrcKey = "LrcPath";

    /**
     * Codes 666 to 671 are all distinct, so a result handler can tell local (666/667) from top
     * (668/669) and from the classify and banner requests.
     */
    int localRequestCode = 666;
    int localResultCode = 667;
    int topRequestCode = 668;
    int topResultCode = 669;
    int classifyRequestCode = 670;
    int musicBannerRequestCode = 671;


    MediaItem getMediaItemById(Activity activity, int type, long tempId);
    DialogFragment showMusicSelectionDialog(FragmentManager fragmentManager, EditorType editorType, String path,
                                            int localRequestCode, int topRequestCode, boolean isTemplate,
                                            @Nullable MediaItem themeMusicItem, MusicDialogSelectionListener listener);

    MediaItem getMediaItemByPath(Activity activity, String musicPath);

    boolean isDownload(int type, long templateId);

    void startLocalMusicSelectActivity(FragmentActivity activity, boolean needResult, MusicSelectListener resultListener);

    void startTopMusicSelectActivity(FragmentActivity activity, boolean needResult, EditorType editorType, String path,
                                     int localRequestCode, int topRequestCode, MusicSelectListener resultListener);

    boolean transMusic(TopMediaItem topMediaItem);

    void downloadMusic(AudioInfo audioInfo, boolean transToM4aFile, MusicDownloadListener listener);


    void downloadLrc(@NonNull AudioInfo audioInfo, MusicDownloadListener listener);

    /**
     * The AudioInfo comes back through the RetrofitCallback, not as a return value.
     */
    void getAudioInfoById(int type, long audioId, RetrofitCallback<AudioInfo> listener);

    void getTemplateAudioInfoById(int type, long audioId, RetrofitCallback<AudioInfo> listener);
}
