/*
 * A plain mutable pair; both fields are public and non-final, so callers may replace the id or the
 * storyboard after construction.
 */
package app.editor.internal.data.util.engine.result;

import jallarix.engine.storyboard.QStoryboard;

/**
 * A loaded project: its id (the project file's path) and its storyboard.
 */
public class QeProjectResult {
    public String projectId;
    public QStoryboard storyboard;

    public QeProjectResult(String projectId, QStoryboard storyboard) {
        this.projectId = projectId;
        this.storyboard = storyboard;
    }
}
