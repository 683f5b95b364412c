/*
 * One shared instance, from getInstance, holds the editor's project list and clip state; init
 * stores the context and fills the list. refresh rebuilds the list from the project folder under
 * the instance lock. The static openProject builds a storyboard from the controller's project
 * path, hands it to the controller only when loading ends without error, and then messages the
 * handler. The placement, index and flag setters only store values for later readers.
 */
package app.clip.effects;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import app.clip.model2.ClipModel;
import app.editor.common.EditorConstants;
import app.editor.project.AudioController;
import app.engine.StoragePaths;

import com.dordeno.jallarix.sdk.utils.VeMSize;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jallarix.engine.QEngine;
import jallarix.engine.storyboard.QStoryboard;

/**
 * The editor's project and clip manager: opens project files into storyboards (268443649 goes to
 * the caller's handler once a project is loaded), keeps the list of project files, the current
 * clip index, the clip placement (a value, or an output size with a fit mode) and the edit flags.
 * As a clip filter it accepts (0) clips whose source file is there.
 */
public class ClipFilter {
    public static final int MSG_PROJECT_LOADED = 268443649;

    private static ClipFilter instance;

    private Context context;
    private final List<String> projects = new ArrayList<>();
    private int currentIndex;
    private int placementValue;
    private VeMSize placementSize;
    private int placementMode;
    private boolean modified;
    private boolean saving;

    /**
     * The instance is created lazily under the class lock, so concurrent first calls still get the
     * same instance.
     */
    public static synchronized ClipFilter getInstance() {
        if (instance == null) {
            instance = new ClipFilter();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        refresh(context, false);
    }

    /** Re-reads the project files of the project folder; only the first read when onlyIfEmpty. */
    public synchronized void refresh(Context context, boolean onlyIfEmpty) {
        // With onlyIfEmpty set, a list that already holds entries is kept and the disk is not read
        // again.
        if (onlyIfEmpty && !projects.isEmpty()) {
            return;
        }
        projects.clear();
        // A missing or unreadable folder gives a null listing, which the loop condition treats as
        // no files.
        File[] files = new File(StoragePaths.getProjectPath()).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].getName().endsWith(EditorConstants.EXT_PROJECT)) {
                projects.add(files[i].getAbsolutePath());
            }
        }
    }

    public void refreshClips(Context context, boolean onlyIfEmpty) {
        refresh(context, onlyIfEmpty);
    }

    /** Loads an existing project file (its path in the project row) for the editor; 0 when started. */
    public static int prepareEditor(Context context, AudioController controller, QEngine engine, Handler handler) {
        return openProject(context, controller, engine, handler);
    }

    /**
     * Loads the controller's project file into a new storyboard; when loaded (error 0) the
     * storyboard is set on the controller and 268443649 is sent to the handler. 0 when started.
     */
    public static int openProject(Context context, AudioController controller, QEngine engine, Handler handler) {
        if (controller == null || controller.projectItem == null || engine == null
                || TextUtils.isEmpty(controller.projectItem.strPrjURL)) {
            // Returns 2 before touching the engine when the controller, its project row, the
            // engine or the path is missing.
            return 2;
        }
        QStoryboard storyboard = new QStoryboard();
        int ret = storyboard.init(engine, null);
        // A failed storyboard init passes its code to the caller, and no load is started.
        if (ret != 0) {
            return ret;
        }
        return storyboard.loadProject(controller.projectItem.strPrjURL, state -> {
            // The controller gets the storyboard only here, so callers should wait for the handler
            // message before reading it. Any other state leaves the controller unchanged.
            if (state.getStatus() == 4 && state.getErrorCode() == 0) {
                controller.storyboard = storyboard;
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_PROJECT_LOADED);
                }
            }
            return 0;
        });
    }

    /** 0 when the clip's source file is there (or it has none), else 1. */
    public int matches(ClipModel clip, int index) {
        String path = clip == null ? null : clip.getFilePath();
        // Only absolute paths are checked on disk: "" and "clip.mp4" give 0, while a missing
        // "/x/clip.mp4" gives 1.
        return TextUtils.isEmpty(path) || !path.startsWith("/") || new File(path).exists() ? 0 : 1;
    }

    public void setPlacementValue(int value) {
        placementValue = value;
        // Setting a plain value drops the size, so a value and a size are never both kept;
        // setPlacementSize leaves the value as it is.
        placementSize = null;
    }

    public void setPlacementSize(VeMSize size, int mode) {
        placementSize = size;
        placementMode = mode;
    }



    /** The output video size, keeping the fit mode. */
    public void setVideoSize(VeMSize size) {
        placementSize = size;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void refreshIndex(int index) {
        // Negative indices clamp to 0, so -3 is stored as 0.
        currentIndex = Math.max(index, 0);
    }

    /** The project's edit state: changed since the last save, and a save under way. */
    public void setFlags(boolean modified, boolean saving) {
        this.modified = modified;
        this.saving = saving;
    }
}
