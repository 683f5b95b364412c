/*
 * Defines the contract between the music selection screen and its list logic. Callers pick tags,
 * local media or online audio, search, page and preview, while the presenter keeps one current
 * selection and a start/end range. The nested callback supplies the editor type, the fragment and
 * each panel view that results are pushed into. In DefaultMusicListPresenter some names differ
 * from their effect: setToastAfterScan starts a local media load, and showScanner toggles the sort
 * order.
 */
package app.music.editor;

import androidx.fragment.app.Fragment;

import music.panel.LocalMusicView;
import music.panel.MusicPanelView;
import music.panel.MusicPlayView;
import music.panel.MusicSearchView;
import music.panel.MusicTagView;
import music.panel.TopMusicSelectView;

import com.lorlavia.mobile.tools.service.editor.IMusicLibraryBean;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.MusicTagBean;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.selterel.garvotia.module.tool.music.bean.AudioBean;
import com.selterel.garvotia.module.tool.music.module.LocalMusicDataHelper;

import java.util.List;

public interface MusicListPresenter {
    interface MusicListPresenterCallback {
        EditorType getEditorType();
        MusicPanelView getAudioController();
        MusicTagView getPanelController();
        LocalMusicView getTimelineView();
        MusicSearchView getHeaderView();
        TopMusicSelectView getTabView() ;
        MusicPlayView getPlayerView();
        Fragment getFragment();
    }

    void clearSelection();

    IMusicLibraryBean getLibraryBean();

    /**
     * The maximum comes first, then the minimum. In DefaultMusicListPresenter, clearSelection
     * resets end to this maximum.
     */
    void setRange(int maxSelectDuration, int minSelectDuration);

    void refresh();

    void showScanner();

    List<MediaItem> getMediaItems();

    void setLoading(boolean isChangedStatus);

    int getEnd();

    int getStart();

    void setToastAfterScan(boolean b);

    void setScanListener(LocalMusicDataHelper.CompletionListener listener);

    void selectTag(int pos, MusicTagBean item);

    boolean selectMediaItem(MediaItem selectedItem);

    void downloadAudio(int which, AudioBean item);

    boolean isScanning();

    boolean selectAudio(int position, AudioBean selectedAudio);

    String getSearchContent();

    String getKeyword();

    void previewAudio(AudioBean selectAudioBean);

    List<MediaItem> searchLocal(String keyWord);

    void showHot();

    void setEnd(int minSelectTime);

    void setStart(int start);

    void searchOnline(String content);

    void loadMore();

    void setLyricOnly(boolean extraDataChanged);

    void reload();
}
