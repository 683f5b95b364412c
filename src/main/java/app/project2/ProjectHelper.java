/*
 * Builds Rx Singles that open an existing .prj file and register it as a project. Each Single
 * wraps its work in a map step on Single.just(true), so nothing is loaded until something
 * subscribes. The work runs on the subscribing thread unless a scheduler is applied.
 * createDefaultProject derives the project and cover paths from a name and hands them to
 * createProject. createProject starts editor preparation and fills in project metadata later, in a
 * main-looper handler, when MSG_PROJECT_LOADED arrives. loadProject instead loads the storyboard
 * inline and fills in the same metadata before it emits its result.
 */
package app.project2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.clip.effects.ClipFilter;
import app.clip.effects.EngineHolder;
import app.clip.effects.StoryboardUtils;
import c.s.i.d.w.effect.storyboard.StoryboardManager;
import c.s.i.d.w.effect.storyboard.StoryboardResult;
import app.editor.project.AudioController;
import app.editor.facade.ProjectFacade;
import app.editor.session.ProjectDataProvider;
import viva.mid.ve.userdata.UrlUtils;
import app.asset.AudioConfig;

import com.dordeno.jallarix.sdk.model.editor.DataItemProject;
import com.dordeno.jallarix.sdk.utils.VeMSize;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.io.File;

import org.jetbrains.annotations.NotNull;

import jallarix.engine.QEngine;
import jallarix.engine.storyboard.QStoryboard;

public class ProjectHelper {

    public static Single<String> createDefaultProject(final Context context){
        // With name N, the project file becomes root + N/N.prj and the cover root + N/N.jpg, both
        // in one folder.
        String projectName = ProjectHelper.defaultProjectName();
        // prepare project path and cover path.
        String projectDir = AudioConfig.getRootDir() + projectName + File.separator;
        String projectUrl = projectDir + projectName + ".prj";
        String coverUrl = projectDir + projectName + ".jpg";
        return createProject(context, projectUrl, coverUrl);
    }

    public static Single<String> createProject(Context context, String projectPath, String thumb){

        final String projectUrl = projectPath;
        final String prjThumbUrl = thumb;

        // The boolean only starts the chain; apply ignores it.
        return Single.just(true)
                .map(new Function<Boolean, String>() {
                    @Override
                    public String apply(Boolean aBoolean) throws Exception {
                        // A missing file emits an empty string instead of an error.
                        if (UrlUtils.fileExists(projectUrl)) {
                            QEngine engine = ((EngineHolder) null).getInstance().getEngine();
                            DataItemProject dataItemProject = ((ProjectDataProvider) null).getProject(context, projectUrl);
                            AudioController controller = new AudioController(dataItemProject, null);
                            // Preparation reports success with 0. The metadata below is filled in
                            // by a posted handler message, so it may be saved after this Single
                            // has already emitted the path.
                            int result = ClipFilter.prepareEditor(context, controller, engine, new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    // 收到此消息时补全工程信息
                                    if (msg.what == ClipFilter.MSG_PROJECT_LOADED) {
                                        VeMSize size = StoryboardUtils.getStoryboardSize(controller.storyboard, false);
                                        // When the storyboard reports no size, 960x540 is recorded
                                        // instead.
                                        if (size == null) {
                                            size = new VeMSize(960, 540);
                                            QStoryboard storyboard = controller.storyboard;
                                        }
                                        controller.projectItem.streamWidth = size.width;
                                        controller.projectItem.streamHeight = size.height;
                                        // The original size starts equal to the stream size at
                                        // registration.
                                        controller.projectItem.originalStreamtWidth = controller.projectItem.streamWidth;
                                        controller.projectItem.originalStreamtHeight = controller.projectItem.streamHeight;
                                        controller.projectItem.iPrjClipCount = controller.storyboard.getClipCount();
                                        controller.projectItem.iPrjDuration = controller.storyboard.getDuration();
                                        controller.projectItem.strPrjThumbnail = prjThumbUrl;
                                        controller.projectItem.strCreateTime = "事例影片";
                                        // The id returned by addProject is stored back on the
                                        // item.
                                        controller.projectItem._id = ProjectFacade.addProject(controller.projectItem);
                                        // Refresh runs after the project row exists, so the new
                                        // project is included.
                                        ClipFilter.getInstance().refresh(context, false);
                                    }
                                }
                            });
                            // Any non-zero preparation code emits an empty string, matching the
                            // missing-file case.
                            return result == 0 ? projectUrl : "";
                        }
                        return "";
                    }
                });

    }

    /**
     * Loads the storyboard of an existing .prj, records its size, clip count, duration and
     * thumbnail, and adds it as a project. Emits the failed result when loading fails, and a
     * result failed with ERROR_PROJECT_MISSING when the file is missing.
     */
    public static Single<StoryboardResult> loadProject(Context context, String projectPath, String thumbPath, boolean isDeleted){
        final String projectUrl = projectPath;
        final String prjThumbUrl = thumbPath;
        final boolean prjDelete = isDeleted;

        return Single.just(true)
                .map(new Function<Boolean, StoryboardResult>() {
                    @Override
                    public StoryboardResult apply(Boolean aBoolean) throws Exception {
                        if (UrlUtils.fileExists(projectUrl)) {
                            // load project
                            DataItemProject dataItemProject = ((ProjectDataProvider) null).getProject(context, projectUrl);
                            // The delete flag is set before the controller wraps the item, so the
                            // registered project carries it.
                            dataItemProject.setPrjDelete(prjDelete);
                            AudioController controller = new AudioController(dataItemProject, null);
                            QEngine engine = ((EngineHolder) null).getInstance().getEngine();
                            // Loads synchronously on the subscribing thread; success or failure is
                            // read from this result.
                            StoryboardResult result = ((StoryboardManager) null).loadProject(engine, projectUrl);
                            // The path is set on the result even on failure, so a failed result
                            // is returned with it.
                            result.projectPath = projectUrl;
                            if (result.isSuccess()) {
                                // getStoryboardSize and the clip and duration counts read
                                // controller.storyboard, so it must be assigned first.
                                controller.storyboard = result.storyboard;
                                VeMSize size = StoryboardUtils.getStoryboardSize(controller.storyboard, false);
                                if (size == null) {
                                    size = new VeMSize(960, 540);
                                    QStoryboard storyboard = controller.storyboard;
                                }
                                controller.projectItem.streamWidth = size.width;
                                controller.projectItem.streamHeight = size.height;
                                controller.projectItem.originalStreamtWidth = controller.projectItem.streamWidth;
                                controller.projectItem.originalStreamtHeight = controller.projectItem.streamHeight;
                                controller.projectItem.iPrjClipCount = controller.storyboard.getClipCount();
                                controller.projectItem.iPrjDuration = controller.storyboard.getDuration();
                                controller.projectItem.strPrjThumbnail = prjThumbUrl;
                                controller.projectItem.strCreateTime = "事例影片";
                                // Registration and refresh happen only on success; a failed result
                                // is emitted without adding a project.
                                controller.projectItem._id = ProjectFacade.addProject(controller.projectItem);
                                ClipFilter.getInstance().refresh(context, false);
                                return result;
                            } else {
                                return result;
                            }
                        }
                        // A missing file does not throw; it emits a result with the error code and
                        // path set.
                        StoryboardResult missing = new StoryboardResult();
                        missing.clientErrorCode = StoryboardResult.ERROR_PROJECT_MISSING;
                        missing.projectPath = projectUrl;
                        return missing;
                    }
                });
    }

    @NotNull
    public static String defaultProjectName() {
        // Fixed name, so every createDefaultProject call targets the same folder and files.
        return "Project_20191125_210849";
    }
}
