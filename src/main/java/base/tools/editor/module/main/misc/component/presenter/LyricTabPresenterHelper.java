/*
 * Declares the contract for the lyric editor's tab presenter. Host supplies the context, player
 * fragment, action bar control, display helper, engine and theme API. The presenter receives
 * clicks, tab attachments and frame sizes, and reports the current tab type and its control.
 */
package base.tools.editor.module.main.misc.component.presenter;

import android.content.Context;

import com.lorlavia.mobile.tools.service.tool.editor.EditorActionBarControl;
import com.lorlavia.mobile.tools.service.tool.editor.EditorLyricTabControl;
import com.selterel.garvotia.module.tool.editor.misc.presenter.impl.tab.TabEntry;
import com.selterel.garvotia.module.tool.editor.misc.ui.EditorFragment;
import com.selterel.garvotia.module.tool.editor.misc.view.PlayerDisplayHelper;
import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.mobile.engineapi.player.EditPlayerFragment;

/**
 * Tab bar of the lyric editor (LyricTabPresenterHelperImpl).
 */
public interface LyricTabPresenterHelper {

    interface Host {
        Context getContext();

        EditPlayerFragment getPlayerFragment();

        EditorActionBarControl getActionBarControl();

        PlayerDisplayHelper getDisplayHelper();

        IEnginePro getEngine();

        app.theme.api.ThemeApi getBasicApi();
    }

    /**
     * Receives a click on a lyric view target together with its tag.
     */
    void onClickTarget(EditorFragment.LyricViewHolder.ClickTarget clickTarget, Object tag);

    EditorLyricTabControl.TabType getTabType();

    void attachTab(EditorLyricTabControl.TabType tabType, TabEntry tab);

    EditorLyricTabControl getControl();

    /**
     * Receives the frame's width and height.
     */
    void onFrameSizeGet(int width, int height);
}
