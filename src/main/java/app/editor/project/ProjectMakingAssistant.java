/*
 * Lazily created singleton that starts a slideshow project through IProjectService, passing the
 * clip model paths, the mask list and the template's ttid. It records completion in a flag that
 * the service's callback sets. isFinished reads false from the start of a call to
 * createSlideShowProject until that callback runs.
 */
package app.editor.project;

import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.mast.ClipEngineModel;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.mobile.engineapi.api.project.IProjectService;

import java.util.ArrayList;

public class ProjectMakingAssistant {

    private static final String TAG = "PrjMakingAssistant";

    private ProjectMakingAssistant() {
    }

    /**
     * volatile, together with the double-checked lock in getInstance, ensures no thread sees a
     * partly built instance and only one instance is created.
     */
    private static volatile ProjectMakingAssistant sInstance;

    public static ProjectMakingAssistant getInstance() {
        if (sInstance == null) {
            synchronized (ProjectMakingAssistant.class) {
                if (sInstance == null) {
                    sInstance = new ProjectMakingAssistant();
                }
            }
        }
        return sInstance;
    }

    public boolean isFinished() {
        return finished;
    }

    private boolean finished = false;

    private void onProjectDone() {
        finished = true;
    }

    public void createSlideShowProject(ArrayList<ClipEngineModel> models, ArrayList<String> mask, VidTemplate template) {
        // The flag is reset before the service call, so a completion left over from an earlier
        // project is not reported for this one.
        finished = false;
        ArrayList<String> videoPathList = new ArrayList<>();
        // Paths are collected in model order, and that list is what the service receives.
        for (ClipEngineModel model : models) {
            videoPathList.add(model.path);
        }

        ModuleServiceMgr.getService(IProjectService.class)
                .initSlideShowProject(this::onProjectDone, videoPathList, mask, template.getTtidLong());
    }
}
