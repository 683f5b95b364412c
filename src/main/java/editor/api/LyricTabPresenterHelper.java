/*
 * Defines the presenter for the lyric editor's tabs. It switches tabs given the current tool
 * holder, reports the selected tab type, reacts to frame sizes and lyric clicks, and exposes its
 * EditorLyricTabControl. Host supplies the engine, context, display helper, player, action bar
 * control and theme API the presenter works with.
 */
package editor.api;

import android.content.Context;

import app.theme.api.ThemeApi;
import tool.editor.view.PlayerDisplayHelper;
import editor.toolbar.holder.EditorToolHolder;

import com.lorlavia.mobile.tools.service.tool.editor.EditorActionBarControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorLyricTabControl;
import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.mobile.engineapi.player.EditPlayerFragment;
import com.selterel.garvotia.module.tool.editor.misc.ui.EditorFragment;

public interface LyricTabPresenterHelper {
    void selectTab(EditorLyricTabControl.TabType tabType, EditorToolHolder currentToolHolder);

    EditorLyricTabControl.TabType getTabType();

    void onFrameSizeGet(int width, int height);

    void onLyricClick(EditorFragment.LyricViewHolder.ClickTarget target, Object data);

    public interface Host {

        IEnginePro getEngine();

        Context getContext();

        PlayerDisplayHelper getLyricDelegate();
        EditPlayerFragment getPlayer();

        EditorActionBarControl getActionBarControl();

        ThemeApi getBasicApi();
    }

    EditorLyricTabControl getControl();
}
