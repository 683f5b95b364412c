/*
 * Both fields are public and non-final; the constructor just stores what it gets and checks
 * neither value for null.
 */
package app.editor.project;

import com.dordeno.jallarix.sdk.model.editor.DataItemProject;

import jallarix.engine.storyboard.QStoryboard;

/**
 * An opened project: its data row and the storyboard loaded for it (null until loaded).
 */
public class AudioController {
    public DataItemProject projectItem;
    public QStoryboard storyboard;

    public AudioController(DataItemProject projectItem, QStoryboard storyboard) {
        this.projectItem = projectItem;
        this.storyboard = storyboard;
    }
}
