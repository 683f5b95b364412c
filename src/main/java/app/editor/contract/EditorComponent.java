/*
 * Gives presenter-side components the editing engine, the player view and the hosting activity.
 */
package app.editor.contract;

import androidx.fragment.app.FragmentActivity;

import app.engine.editor.EditorController;
import app.engine.view.EditorView;
import app.ui.mvp.PresenterView;

public interface EditorComponent extends PresenterView {
    EditorController getEngine();

    EditorView getPlayer();

    FragmentActivity getActivity();
}
