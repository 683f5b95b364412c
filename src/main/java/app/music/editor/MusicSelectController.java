/*
 * Declares a controller that hands out listeners for the clip, skip dialog, player, local list and
 * search views. It also forwards pause and destroy calls, and sets and reports whether it is
 * visible.
 */
package app.music.editor;

import app.skip.dialog.MusicSkipDialog;

import com.video.app.module.tool.music.panel.ClipItem;
import music.panel.LocalMusicView;
import music.panel.MusicPlayView;
import music.panel.MusicSearchView;

import com.lorlavia.mobile.tools.service.music.MusicSelectFragmentListener;

public interface MusicSelectController {
    ClipItem.Callback getClassController();

    MusicSkipDialog.MusicSkipDialogListener getTabListener();

    /**
     * 音乐播放器
     */
    MusicPlayView.MusicPlayViewListener getPlayerCallback();

    LocalMusicView.LocalMusicListener getHeaderCallback();

    MusicSearchView.MusicSearchViewListener getScanCallback();

    void onPause();

    void onDestroy();

    void setVisible(boolean visible);

    boolean isShowing();

    void setListener(MusicSelectFragmentListener listener);
}
