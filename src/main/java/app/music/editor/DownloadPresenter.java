/*
 * Declares two callbacks, fired when an audio entry is selected (with a success flag) or changed.
 * Its nested host interface supplies the activity, the current library selection, the player view,
 * the list presenter, the tab view and the play helper.
 */
package app.music.editor;

import androidx.fragment.app.FragmentActivity;

import music.panel.MusicPlayView;
import music.panel.TopMusicSelectView;

import com.lorlavia.mobile.tools.service.editor.IMusicLibraryBean;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.module.MusicPlayHelper;

public interface DownloadPresenter {
    interface DownloadPresenterHost {
        FragmentActivity getActivity();

        IMusicLibraryBean getLibraryBean();

        MusicPlayView getPlayerView();

        MusicListPresenter getEditorView();

        TopMusicSelectView getTabView();

        MusicPlayHelper getPlayHelper();
    }

    void onAudioSelected(AudioBean topMediaItem, boolean success);

    void onAudioChanged(AudioBean topMediaItem);

}
