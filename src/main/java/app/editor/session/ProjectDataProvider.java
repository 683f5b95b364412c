/*
 * Builds a new row from the path alone, without opening the project file; getProject gives exactly
 * what loadProjectItem gives.
 */
package app.editor.session;

import android.content.Context;

import com.dordeno.jallarix.sdk.model.editor.DataItemProject;

import java.io.File;

/**
 * Makes the project row for a project file: its address, and as thumbnail the picture of the same
 * name beside it (name.jpg) when there is one. The row is new (no id) until it is saved.
 */
public class ProjectDataProvider {

    public static DataItemProject loadProjectItem(Context context, String projectPath) {
        DataItemProject project = new DataItemProject();
        project.strPrjURL = projectPath;
        // Only the last dot ends the base name, so /p/a.prj looks for /p/a.jpg; a path without a
        // dot just gets .jpg appended.
        int dot = projectPath.lastIndexOf('.');
        File thumbnail = new File((dot > 0 ? projectPath.substring(0, dot) : projectPath) + ".jpg");
        // isFile is false for a missing path or a folder, and the thumbnail field then keeps its
        // default.
        if (thumbnail.isFile()) {
            project.strPrjThumbnail = thumbnail.getAbsolutePath();
        }
        return project;
    }

    public static DataItemProject getProject(Context context, String projectPath) {
        return loadProjectItem(context, projectPath);
    }
}
