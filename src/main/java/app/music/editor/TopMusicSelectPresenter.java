/*
 * Declares a presenter that supplies one listener per panel view: local list, tags, tab, player,
 * panel, download, search and skip dialog. It relays pause, resume and destroy calls and shows,
 * hides or reports its panel. Getter names do not always match their types; for example,
 * getSearchCallback returns a MusicPanelView listener.
 */
package app.music.editor;

import app.skip.dialog.MusicSkipDialog;

import music.panel.DownloadListener;
import music.panel.LocalMusicView;
import music.panel.MusicPanelView;
import music.panel.MusicPlayView;
import music.panel.MusicSearchView;
import music.panel.MusicTagView;
import music.panel.TopMusicSelectView;

public interface TopMusicSelectPresenter {
    LocalMusicView.LocalMusicListener getHeaderCallback();

    MusicTagView.MusicTagViewListener getEditCallback();

    TopMusicSelectView.TopMusicSelectViewListener getTabListener();

    MusicPlayView.MusicPlayViewListener getPlayerCallback();


    MusicPanelView.MusicViewListener getSearchCallback();

    DownloadListener getPlayCallback();

    MusicSearchView.MusicSearchViewListener getScanCallback();

    MusicSkipDialog.MusicSkipDialogListener getSelectListener();

    void onPause();

    void onResume();

    void onDestroy();

    void setPanelVisible(boolean visible);

    boolean isPanelShowing();

    void hidePanel();
}
