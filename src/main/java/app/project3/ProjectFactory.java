/*
 * Wraps project opening and importing in lazy RxJava Singles. Each starts from Single.just(true),
 * so the work inside map runs only on subscription and on whatever scheduler the subscriber
 * chooses. openProject hands the work to ProjectPathChecker, which starts the open and leaves
 * saving the record to ProjectSaveHandler on the main thread. importProject loads the storyboard
 * inside its own map and saves the record itself.
 */
package app.project3;

import android.content.Context;
import android.text.TextUtils;

import app.R;
import app.clip.effects.ClipFilter;
import app.clip.effects.EngineHolder;
import app.clip.effects.QEffectOps;
import c.s.i.d.w.effect.storyboard.StoryboardManager;
import c.s.i.d.w.effect.storyboard.StoryboardResult;
import app.editor.facade.ProjectFacade;
import app.editor.project.AudioController;
import app.editor.session.ProjectDataProvider;
import viva.mid.ve.userdata.UrlUtils;

import com.dordeno.jallarix.sdk.model.editor.DataItemProject;
import com.dordeno.jallarix.sdk.utils.VeMSize;

import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * Builds Single pipelines that open or import a project; the work runs in apply once subscribed.
 */
public class ProjectFactory {

    /**
     * Emits the input path when ClipFilter.openProject returns 0, and an empty string for an
     * invalid path or any other code.
     */
    public static Single<String> openProject(Context context, String filePathIn, String thumbnailPath) {
        return Single.just(true).map(new ProjectPathChecker(filePathIn, context, thumbnailPath));
    }

    /**
     * Emits a result failed with ERROR_PROJECT_MISSING for an invalid path; a failed storyboard
     * load emits the unsuccessful result; otherwise the project is saved here before emitting.
     */
    public static Single<StoryboardResult> importProject(final Context context, final String filePathIn, final String thumbnailPath, final boolean isDelete) {
        return Single.just(true).map(new Function<Boolean, StoryboardResult>() {
            @Override
            public StoryboardResult apply(Boolean aBoolean) throws Exception {
                String projectPath = filePathIn;

                if (!UrlUtils.isValidPath(projectPath)) {
                    StoryboardResult missing = new StoryboardResult();
                    missing.clientErrorCode = StoryboardResult.ERROR_PROJECT_MISSING;
                    missing.projectPath = projectPath;
                    return missing;
                }

                StoryboardResult result;
                // The delete flag is stored on the item before the storyboard loads, so it is part
                // of the record saved on success.
                DataItemProject projectItem = ProjectDataProvider.loadProjectItem(context, projectPath);
                projectItem.setPrjDelete(isDelete);
                AudioController clipData = new AudioController(projectItem, null);
                // The storyboard is loaded synchronously with the shared engine, inside the
                // subscriber's thread.
                StoryboardResult storyboardRes = StoryboardManager.loadProject(EngineHolder.getInstance().getEngine(), projectPath);

                // The path is set on both the successful and the failed result.
                storyboardRes.projectPath = projectPath;
                if (storyboardRes.isSuccess()) {
                    clipData.storyboard = storyboardRes.storyboard;
                    result = storyboardRes;

                    VeMSize size = QEffectOps.getStreamSize(clipData.storyboard, false);
                    if (size == null) {
                        // Falls back to 960x540 when no stream size can be read from the
                        // storyboard.
                        size = new VeMSize(960, 540);
                    }

                    // Current and original stream sizes both start from the same measured size.
                    clipData.projectItem.streamWidth = size.width;
                    clipData.projectItem.streamHeight = size.height;
                    clipData.projectItem.originalStreamtWidth = size.width;
                    clipData.projectItem.originalStreamtHeight = size.height;
                    clipData.projectItem.iPrjClipCount = clipData.storyboard.getClipCount();
                    clipData.projectItem.iPrjDuration = clipData.storyboard.getDuration();
                    // An empty or null thumbnail leaves the item's existing thumbnail untouched.
                    if (!TextUtils.isEmpty(thumbnailPath)) {
                        clipData.projectItem.strPrjThumbnail = thumbnailPath;
                    }
                    // The creation-time field receives the ve_project_demo_title string resource,
                    // not a computed time.
                    clipData.projectItem.strCreateTime = context.getString(R.string.ve_project_demo_title);
                    // The id returned by addProject is written back onto the item.
                    clipData.projectItem._id = ProjectFacade.addProject(clipData.projectItem);

                    // Clips are refreshed only after the insert, so the refreshed list can include
                    // the new project.
                    ClipFilter.getInstance().refreshClips(context, false);

                } else {
                    // On failure nothing is saved and the caller gets the engine's unsuccessful
                    // result.
                    result = storyboardRes;
                }

                return result;

            }
        });
    }
}
