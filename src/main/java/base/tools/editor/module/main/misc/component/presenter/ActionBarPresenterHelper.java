/*
 * Declares the contract between the editor's action bar presenter and its host. View2 supplies the
 * context, player fragment, engine, action bar view and editor fragment, and getControl exposes
 * the bar's control.
 */
package base.tools.editor.module.main.misc.component.presenter;

import android.content.Context;

import com.lorlavia.mobile.tools.service.tool.editor.EditorActionBarControl;
import com.selterel.garvotia.module.tool.editor.misc.ui.EditorFragment;
import com.selterel.garvotia.module.tool.editor.misc.view.PlayerView;
import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.mobile.engineapi.player.EditPlayerFragment;

/**
 * Action bar of the editor (ActionBarPresenterHelperImpl): player progress and play state.
 */
public interface ActionBarPresenterHelper {

    /**
     * Everything the presenter takes from its host; each getter hands over one collaborator.
     */
    interface View2 {
        Context getContext();

        EditPlayerFragment getPlayerFragment();

        IEnginePro getEngine();

        PlayerView getActionBarView();

        EditorFragment getEditorFragment();
    }

    EditorActionBarControl getControl();
}
