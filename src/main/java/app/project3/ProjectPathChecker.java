/*
 * RxJava Function behind openProject: it checks the path, loads the project item, and asks
 * ClipFilter to open it. The ProjectSaveHandler it passes finishes the save on the main thread.
 * The public final fields exist so that handler can read the context and thumbnail path.
 */
package app.project3;

import android.content.Context;
import android.os.Looper;

import app.clip.effects.ClipFilter;
import app.clip.effects.EngineHolder;
import app.editor.project.AudioController;
import app.editor.session.ProjectDataProvider;
import viva.mid.ve.userdata.UrlUtils;

import com.dordeno.jallarix.sdk.model.editor.DataItemProject;

import io.reactivex.functions.Function;

import jallarix.engine.QEngine;

public class ProjectPathChecker implements Function<Boolean, String> {
    public final String filePathIn;
    public final Context context;

    public final String thumbnailPath;


    public ProjectPathChecker(String filePathIn, Context context, String thumbnailPath) {

        this.filePathIn = filePathIn;
        this.context = context;
        this.thumbnailPath = thumbnailPath;
    }



    @Override
    public String apply(Boolean aBoolean) throws Exception {

        // An invalid path emits an empty string without touching the engine.
        if (!UrlUtils.isValidPath(filePathIn)) {
            return "";
        }



        QEngine engine = EngineHolder.getInstance().getEngine();

        DataItemProject projectItem = ProjectDataProvider.loadProjectItem(context, filePathIn);
        AudioController clipData = new AudioController(projectItem, null);

        // Passing this gives the handler the context and thumbnail, and the main Looper makes the
        // save run on the main thread whatever thread apply ran on.
        int retCode = ClipFilter.openProject(context, clipData, engine, new ProjectSaveHandler(this, Looper.getMainLooper(), clipData));
        // Only return code 0 emits the path; any other code emits an empty string.
        return retCode == 0 ? filePathIn : "";
    }
}
