/*
 * Set up with init, expose the engine and player, then release.
 */
package app.editor.host;

import app.engine.editor.EditorController;
import app.engine.view.EditorView;

public interface EditorHost {
    EditorController getEngine();

    EditorView getPlayer();

    void init(HostContext hostContext);

    void release();
}
