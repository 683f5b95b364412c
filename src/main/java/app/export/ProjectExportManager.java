/*
 * Runs one storyboard export and reports its outcome through ExportListener. startExport looks up
 * the ExportSettings and EngineManager singletons, creates the ExportExecutor once, loads the
 * current ClipInfo and calls runExport; a null at any step ends it with no listener call.
 * runExport builds a callback that forwards executor events to the listener, fills in a default
 * output size, raises the persisted error counter and exports the current storyboard or, without
 * one, the clip named in the ClipInfo. release and pause use the executor, so startExport must
 * have created it first.
 */
package app.export;

import android.content.Context;

import app.asset.KeyValueStore;
import app.editor.common.ClipInfo;
import app.editor.media.AppEnvironment;
import app.editor.media.EngineManager;
import app.utils.AspectRatioUtils;

import audio.bgm.ExportEvents;
import audio.bgm.ExportExecutor;
import audio.bgm.ExportParams;
import audio.bgm.ExportSettings;
import audio.bgm.ProjectData;

import com.privatra.jallarix.common.MSize;

import jallarix.engine.storyboard.QStoryboard;

public class ProjectExportManager {
    private static final String TAG = "ProjectExportVideoMgr";

    public static final int STATUS_CANCEL = 0;
    public static final int STATUS_ERROR = 1;
    public static final int STATUS_SUCCESS = -1;

    private ExportListener listener;
    private ClipInfo exportContext;
    private Context context;
    private ExportExecutor exporter;
    private ExportSettings project = null;
    private EngineManager engine = null;
    /**
     * Set when the first export begins and never cleared in this class, so a manager instance
     * calls runExport at most once.
     */
    private boolean exporting = false;

    public ProjectExportManager(Context ctx) {
        context = ctx;
    }

    private void runExport(final ExportParams params) {
        ExportEvents.Callback callback = new ExportEvents.Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onResult(STATUS_CANCEL, 0, "export cancel");
                }
            }

            @Override
            public void onSuccess(String path) {
                // On success the path goes to scanFiles and into the clip's clipDesc with endPos
                // set to 2; the project is saved only when params.useHdr is set, and the listener
                // then gets STATUS_SUCCESS with the path.
                AspectRatioUtils.scanFiles(context, new String[] {path}, null, null);
                if (exportContext != null) {
                    exportContext.clipDesc = path;
                    exportContext
                            .endPos = 2;
                }
                if (params.useHdr) {
                    project.saveCurrentProject();
                }
                if (listener != null) {
                    listener.onResult(STATUS_SUCCESS, 0, path);
                }
            }

            @Override
            public void onError(int nErrCode, String errMsg) {
                if (listener != null) {
                    listener.onResult(STATUS_ERROR, nErrCode, errMsg);
                }
            }

            @Override
            public void onProgress(int nPercent) {
                if (listener != null) {
                    listener.onProgress(nPercent);
                }
            }
        };

        // A caller-supplied outputSize is kept; otherwise width and height are taken from the
        // current project data's clipInfo trimStart and trimEnd, or are 368 by 640 when the
        // project data or its clipInfo is null.
        if (params.outputSize == null) {
            ProjectData projectData = project.getCurrentProjectData();
            if (projectData != null && projectData.clipInfo != null) {
                params.outputSize = new MSize(
                        projectData.clipInfo.trimStart,
                        projectData.clipInfo.trimEnd
                );
            } else {
                params.outputSize = new MSize(368, 640);
            }
        }
        exporter.setCallback(callback);


        //Turn off pref_encode once more than 3 exports did not finish.
        int errorFlag = ExportErrorFlag.getErrorFlag();
        // Example: with three unfinished exports stored, this raises the counter to 4, which
        // exceeds 3, so pref_encode is set to false before exporting.
        errorFlag++;
        ExportErrorFlag.setErrorFlag(errorFlag);
        if (errorFlag > 3) {
            KeyValueStore.getInstance().setBoolean("pref_encode", false);
        }

        int result;
        QStoryboard storyboard = project.getCurrentStoryboard();
        // With no current storyboard the export uses the clip identified by clipTitle and
        // clipName; otherwise the storyboard is exported under clipTitle.
        if (storyboard == null) {
            result = exporter.exportByPath(
                    exportContext.clipTitle,
                    exportContext.clipName,
                    params);
        } else {
            result = exporter.exportByStoryboard(exportContext.clipTitle,
                    storyboard,
                    params);
        }
        // Only a 0 result undoes the increment; any other result, or an exception from the export
        // call, leaves this attempt counted.
        if (result == 0) {
            errorFlag = ExportErrorFlag.getErrorFlag();
            errorFlag--;
            ExportErrorFlag.setErrorFlag(errorFlag);
        }
    }

    /**
     * release resources held by this exporter
     */
    public void release() {
        exporter.release();
    }

    /**
     * pause exporting
     */
    public void pause() {
        exporter.pause();
    }

    public void setListener(ExportListener callback) {
        listener = callback;
    }

    /**
     * set output settings and run export
     * @param params output settings
     */
    public void startExport(ExportParams params) {
        // do-while(false) lets each failed lookup break out to the end of the method.
        do {
            project = ExportSettings.getInstance();
            if (project == null) {
                break;
            }

            engine = AppEnvironment.getInstance().getSettings();
            if (engine == null) {
                break;
            }

            if (exporter == null) {
                exporter = new ExportExecutor(engine);
            }

            exportContext = project.getCurrentClipInfo();
            if (exportContext == null) {
                break;
            }
            if (!exporting) {
                exporting = true;
                runExport(params);
            }
        } while (false);
    }

    public interface ExportListener {
        /**
         * export finished, was cancelled or failed
         * @param resId one of STATUS_SUCCESS, STATUS_CANCEL, STATUS_ERROR
         * @param resultFlag error code on failure
         * @param obj string, maybe path or error message
         */
        void onResult(int resId, long resultFlag, String obj);

        /**
         * @param encodeProgress 0 ~ 100
         */
        void onProgress(int encodeProgress);
    }

}
