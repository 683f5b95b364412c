/*
 * A public-field holder with no checks; clipIndex is not validated against the size of clipList.
 */
package app.video.sdk.editor.project.info;

import app.clip.model2.ClipListModel;

import com.dordeno.jallarix.sdk.model.editor.DataItemProject;

/**
 * The project a clip is imported into: its row, its clip list and the index the clip goes to.
 */
public class ProjectItem {
    public DataItemProject projectData;
    public ClipListModel clipList;
    public int clipIndex;
}
