/*
 * Keeps one shared ProjectManager, created when the class loads, and gives callers the current
 * project it holds.
 */
package app.video.engine.sdk.util.storyboard;

import com.dordeno.jallarix.sdk.model.editor.DataItemProject;

/**
 * The project the editor has open. Null when none is open; nothing in this build opens one
 * through here yet, so VideoSizeUtil takes its no-current-project branch.
 */
public class ProjectManager {
    private static final ProjectManager INSTANCE = new ProjectManager();

    /**
     * Volatile, so a value written on one thread is seen by reads on any other thread without
     * locking.
     */
    private volatile DataItemProject currentProjectItem;

    public static ProjectManager getInstance() {
        return INSTANCE;
    }

    public DataItemProject getCurrentProjectItem() {
        return currentProjectItem;
    }
}
