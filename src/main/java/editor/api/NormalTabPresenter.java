/*
 * Defines how the normal editor's toolbar tabs move and switch. An implementation selects tabs,
 * reports the current tab type and style, reacts to frame sizes, visibility changes and yes/no
 * confirmations, and exposes its EditorNormalTabControl.
 */
package editor.api;

import android.content.Context;

import tool.editor.view.TrimControlView;
import app.theme.api.ThemeApi;
import editor.toolbar.holder.EditorToolHolder;

import com.lorlavia.mobile.tools.service.tool.editor.EditorActionBarControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorNormalTabControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorTabStyle;
import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.mobile.engineapi.player.EditPlayerFragment;

/**
 * 工具栏tab位移管理
 */
public interface NormalTabPresenter {

    /**
     * Supplies what a presenter needs to work: the engine, trim control view, player, context,
     * action bar control and theme API.
     */
    public interface NormalTabRequest {

        IEnginePro getEngine();

        TrimControlView getNormalDelegate();
        EditPlayerFragment getPlayer();
        Context getContext();

        EditorActionBarControl getActionBarControl();

        ThemeApi getBasicApi();
    }

    EditorNormalTabControl.TabType getTabType();

    void selectTab(EditorNormalTabControl.TabType tabType, EditorToolHolder currentToolHolder);

    void onFrameSizeGet(int width, int harf_height);

    void setVisible(boolean visible);

    void onClickYes();

    void onClickNo();

    EditorTabStyle getTabStyle();

    EditorNormalTabControl getControl();
}
