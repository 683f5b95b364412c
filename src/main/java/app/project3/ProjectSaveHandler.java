/*
 * Main-thread Handler that completes an opened project. On MSG_PROJECT_LOADED it copies the
 * storyboard's stream size, clip count and duration into the project item. It then stamps the
 * thumbnail and title text from the checker, inserts the record and refreshes the clip list. This
 * matches importProject's success path, except that the thumbnail is always overwritten, even with
 * null or empty.
 */
package app.project3;

import android.os.Looper;
import android.os.Message;

import app.R;
import app.clip.effects.ClipFilter;
import app.clip.effects.QEffectOps;
import app.editor.facade.ProjectFacade;
import app.editor.project.AudioController;

import com.dordeno.jallarix.sdk.utils.VeMSize;

public class ProjectSaveHandler extends android.os.Handler {

    public final ProjectPathChecker checker;
    public final AudioController audioController;

    public ProjectSaveHandler(ProjectPathChecker checker, Looper mainLooper, AudioController clipData) {
        super(mainLooper);
        this.checker = checker;
        this.audioController = clipData;
    }

    @Override
    public void handleMessage(Message msg) {

        // Every other message is ignored.
        if (msg.what == ClipFilter.MSG_PROJECT_LOADED) {

            VeMSize size = QEffectOps.getStreamSize(audioController.storyboard, false);
            if (size == null) {
                // Falls back to 960x540 when the storyboard yields no stream size.
                size = new VeMSize(960, 540);
            }
            audioController.projectItem.streamWidth = size.width;
            audioController.projectItem.streamHeight = size.height;
            audioController.projectItem.originalStreamtWidth = size.width;
            audioController.projectItem.originalStreamtHeight = size.height;
            audioController.projectItem.iPrjClipCount = audioController.storyboard.getClipCount();
            audioController.projectItem.iPrjDuration = audioController.storyboard.getDuration();
            // Unlike importProject there is no empty check, so a null or empty thumbnail path
            // replaces the item's value.
            audioController.projectItem.strPrjThumbnail = checker.thumbnailPath;
            audioController.projectItem.strCreateTime = checker.context.getString(R.string.ve_project_demo_title);
            // The id returned by addProject is written back onto the item.
            audioController.projectItem._id = ProjectFacade.addProject(audioController.projectItem);

            // The refresh uses the checker's context and runs after the insert.
            ClipFilter.getInstance().refreshClips(checker.context, false);
        }
    }
}
