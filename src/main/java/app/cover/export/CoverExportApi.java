/*
 * Declares cover export from the open project, at a default time or at a given one, plus
 * cancellation. ExportListener receives QEffect-typed load callbacks, and ExportRequest adds
 * access to theme data.
 */
package app.cover.export;

import app.theme.api.ThemeApi;

import engineapi.listener.EngineCallbacks;
import com.selterel.engine.api.module.project.ProjectApi;

import jallarix.engine.clip.QEffect;

/**
 * 导出封面
 */

public interface CoverExportApi extends EngineCallbacks, ProjectApi {

    void exportCoverDefault(ExportListener listener);

    void exportCover(ExportListener listener, int exportTime);

    void cancelExport();

    interface ExportListener extends LoadCallback<QEffect> {
    }

    interface ExportRequest extends EngineContext {

        ThemeApi getDataApi();
    }
}
