/*
 * Contract of the normal editor's tab bar helper, which keeps the tabs keyed by TabType, reports
 * the current type and style, and exposes the tab control. It also handles the yes/no confirmation
 * clicks, turns player scaling on or off, and takes the frame size so the player can be laid out
 * around the tabs.
 */
package com.selterel.garvotia.module.tool.editor.misc.presenter;

import android.content.Context;

import com.lorlavia.mobile.tools.service.tool.editor.EditorActionBarControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorNormalTabControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorTabStyle;
import com.selterel.garvotia.module.tool.editor.misc.presenter.impl.tab.TabEntry;
import com.selterel.garvotia.module.tool.editor.misc.view.NormalDisplayHelper;
import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.mobile.engineapi.player.EditPlayerFragment;

/**
 * Tab bar of the normal editor (NormalTabPresenterHelperImpl): it switches the tool tabs and lays
 * the player out around them.
 */
public interface TabPresenterHelper {

    /**
     * The editor supplies context, the player fragment, action bar control, display helper, engine
     * and theme api through this host.
     */
    interface Host {
        Context getContext();

        EditPlayerFragment getPlayerFragment();

        EditorActionBarControl getActionBarControl();

        NormalDisplayHelper getDisplayHelper();

        IEnginePro getEngine();

        app.theme.api.ThemeApi getBasicApi();
    }

    EditorTabStyle getTabStyle();

    EditorNormalTabControl.TabType getTabType();

    void setScaleEnabled(boolean isScale);

    void addTab(EditorNormalTabControl.TabType tabType, TabEntry editorTab);

    EditorNormalTabControl getControl();

    void onClickNo();

    void onClickYes();

    /**
     * Receives the frame's width and height in pixels.
     */
    void onFrameSizeGet(int width, int height);
}
