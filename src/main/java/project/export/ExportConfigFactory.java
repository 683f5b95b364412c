/*
 * Builds a ready-to-use ExportParams for one project path in a single static call. A non-null GIF
 * model overrides the requested type with 3 and turns off saving back to the project. Otherwise
 * the caller's type is used as is. Canvas size comes from AlignUtil and project size from the
 * project path.
 */
package project.export;

import androidx.annotation.NonNull;

import app.video.sdk.editor.data.export.ExportParams;
import app.editor.facade.ProjectFacade;
import viva.mid.ve.userdata.AlignUtil;

import com.dordeno.jallarix.sdk.model.GifExpModel;

public class ExportConfigFactory {
    public static @NonNull
    ExportParams createExportModel(String projectPath, boolean enableAudio, int expType, GifExpModel gifExpModelParam) {
        ExportParams exportParams = new ExportParams();
        exportParams.exportName = "";

        exportParams.enableAudio = enableAudio;
        // Only types 1, 2, 4 and 5 count as having video, and this reads expType, not the forced
        // GIF type.
        exportParams.hasVideo = expType == 1
                || 2 == expType
                || 4 == expType
                || 5 == expType;

        // set export type.
        exportParams.exportType = 0;
        if (gifExpModelParam != null) {
            exportParams.exportType = 3;
            exportParams.gifModel = gifExpModelParam;
            exportParams.saveToProject = false;
        } else {
            exportParams.exportType = expType;
        }

        exportParams.canvasWidth = AlignUtil.getCanvasWidth();
        exportParams.canvasHeight = AlignUtil.getCanvasHeight();
        exportParams.projectSize = ProjectFacade.getProjectSize(projectPath);

        exportParams.projectPath = projectPath;
        exportParams.ready = true;
        return exportParams;
    }
}
