/*
 * Declares the editor action bar logic as a contract. An implementation exposes its
 * EditorActionBarControl and uses a View2 host to get the engine, context, player, progress view
 * and editor fragment.
 */
package editor.api;

import android.content.Context;

import tool.editor.view.ProgressView;

import com.lorlavia.mobile.tools.service.tool.editor.EditorActionBarControl;
import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.mobile.engineapi.player.EditPlayerFragment;
import com.selterel.garvotia.module.tool.editor.misc.ui.EditorFragment;

/**
 * 剪辑界面操作栏的逻辑。
 */
public interface ActionBarPresenterHelper {

    public interface View2 {

        IEnginePro getEngine();

        Context getContext();

        EditPlayerFragment getPlayer();

        ProgressView getTabDelegate();

        EditorFragment getFragment();
    }

    EditorActionBarControl getControl();
}
