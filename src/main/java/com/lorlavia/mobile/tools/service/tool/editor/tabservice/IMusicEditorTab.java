/*
 * Music tab contract: createView takes a MusicFragmentListener for opening selection, and onLoad
 * supplies the engine, the previous MusicBean and the record clips. The onSelectMusic overloads
 * take a picked item and its range.
 */
package com.lorlavia.mobile.tools.service.tool.editor.tabservice;

import android.content.Context;
import android.view.View;
import com.lorlavia.mobile.tools.service.camera.bean.RecordClip;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.MusicBean;
import com.lorlavia.mobile.tools.service.music.MusicFragmentListener;
import com.lorlavia.mobile.tools.service.tool.editor.EditorBaseToolBar;
import java.util.List;

/**
 * The editor's music tab.
 */
public interface IMusicEditorTab<T> extends EditorBaseToolBar {

    View createView(Context context, MusicFragmentListener listener);

    /**
     * Three-argument form has no lyric path; the four-argument form below adds lycPath.
     */
    void onSelectMusic(MediaItem mediaItem, int startPos, int endPos);

    void resetMusic();

    void selectMastMusic();

    void selectMusic();

    void updateMusicUI(MediaItem mediaItem);

    void onLoad(T iEnginePro, MusicBean preMusicBean, List<RecordClip> recordClips);

    void onSelectMusic(MediaItem mediaItem, int startPos, int endPos, String lycPath);
}
