/*
 * Runs a slideshow export with the same event, output size and error counter handling as the
 * storyboard export manager, plus a duration check before starting. startExport needs
 * ExportSettings, the EngineManager, a current ClipInfo and a current slideshow session, then
 * compares the session storyboard's duration with FrameExtractor.getMaxStoryboardDuration and
 * shows a notification toast instead of exporting when the limit is exceeded. runExport forwards
 * executor events to SlideExportListener and exports the session or, without one, the clip named
 * in the ClipInfo.
 */
package app.export;

import android.content.Context;

import app.asset.KeyValueStore;
import app.editor.common.ClipInfo;
import app.editor.media.AppEnvironment;
import app.editor.media.EngineManager;
import app.utils.AspectRatioUtils;

import audio.bgm.ExportEvents;
import audio.bgm.ExportParams;
import audio.bgm.ExportSettings;
import audio.bgm.FrameExtractor;
import audio.bgm.ProjectData;
import audio.bgm.SlideExportExecutor;

import com.privatra.dorritro.library.commonutils.ToastUtils;
import com.privatra.jallarix.common.MSize;

import jallarix.engine.slideshowsession.QSlideShowSession;

/**
 * manage project with Slide source, use exporter to exportByPath and observe export events.
 * to release resources, this class destroy exporter which is bound to it.
 */
public class SlideProjectExportManager {
    private static final String TAG = "SlideProjectExportVideoMgr";

    public static final int STATUS_CANCEL = 0;
    public static final int STATUS_ERROR = 1;
    public static final int STATUS_SUCCESS = -1;

    private SlideExportListener listener;
    private ClipInfo exportContext;
    private Context context;
    private SlideExportExecutor exporter;
    private ExportSettings project = null;
    private EngineManager engine = null;
    /**
     * Set just before runExport and never cleared in this class, so one instance exports at most
     * once; a failed duration check leaves it false.
     */
    private boolean exporting = false;

    public SlideProjectExportManager(Context ctx) {
        context = ctx;
    }

    /**
     * do export
     * @param params output settings
     */
    private void runExport(final ExportParams params) {
        ExportEvents.Callback callback = new ExportEvents.Callback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    // Cancel passes a null obj, so listeners must handle a null string here.
                    listener.onResult(STATUS_CANCEL, 0, null);
                }
            }

            @Override
            public void onSuccess(String path) {
                AspectRatioUtils.scanFiles(context, new String[] {path}, null, null);
                if (exportContext != null) {
                    exportContext.clipDesc = path;
                    exportContext
                            .endPos = 2;
                }

                // The project is saved after every successful export, not only when params.useHdr
                // is set, before the listener receives STATUS_SUCCESS.
                project.saveCurrentProject();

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

        // A caller-supplied outputSize is kept; otherwise it is built from the project clipInfo's
        // trimStart and trimEnd, or set to 368 by 640 when project data or clipInfo is null.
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
        // Example: a stored value of 3 becomes 4 here, which exceeds 3, so pref_encode is switched
        // off before this export even begins.
        errorFlag++;
        ExportErrorFlag.setErrorFlag(errorFlag);
        if (errorFlag > 3) {
            KeyValueStore.getInstance().setBoolean("pref_encode", false);
        }

        QSlideShowSession session;
        int result;
        session = project.getCurrentSlideShowSession();
        // The session is fetched again here; startExport already required a non-null one, so the
        // exportByPath branch runs only if getCurrentSlideShowSession now returns null.
        if (session == null) {
            result = exporter.exportByPath(
                    exportContext.clipTitle,
                    exportContext.clipName,
                    params);
        } else {
            result = exporter.exportBySession(exportContext.clipTitle,
                    session,
                    params);
        }
        // A 0 result restores the counter; a nonzero result or an exception leaves this attempt
        // counted.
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

    public void setListener(SlideExportListener callback) {
        listener = callback;
    }

    /**
     * run exporting
     * @param params output settings
     */
    public void startExport(ExportParams params) {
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
                exporter = new SlideExportExecutor(engine);
            }

            exportContext = project.getCurrentClipInfo();
            if (exportContext == null) {
                break;
            }
            if (project.getCurrentSlideShowSession() == null) {
                break;
            }

            //检查Duration限制
            if (!exporting) {
                //判断Slide的duration
                if (exportContext != null) {
                    // The duration check reads the session from
                    // getCurrentProjectData().slideShowSession, not getCurrentSlideShowSession,
                    // and quits without a toast if it or its storyboard is null.
                    QSlideShowSession session = project.getCurrentProjectData().slideShowSession;
                    int limitDuration = FrameExtractor.getMaxStoryboardDuration();
                    if (session == null || session.GetStoryboard() == null) {
                        break;
                    }

                    // Example: a storyboard duration of 70000 against a limit of 60000 makes
                    // isExceeded true, so the default limit message is toasted and the block
                    // breaks with exporting still false, letting a later call try again.
                    DurationLimitWarning warning = new DurationLimitWarning(context.getResources(),
                            session.GetStoryboard().getDuration(), limitDuration);
                    if (warning.isExceeded()) {
                        ToastUtils.showNotificationToast(context.getApplicationContext(),
                                warning.defaultMessage(), 1);
                        break;
                    }
                }


                exporting = true;
                runExport(params);
            }

        } while (false);
    }

    public interface SlideExportListener {
        /**
         * export finished, was cancelled or failed
         * @param resId one of STATUS_SUCCESS, STATUS_CANCEL, STATUS_ERROR
         * @param resultFlag error code on failure
         * @param obj string, maybe path or error message
         */
        void onResult(int resId, int resultFlag, String obj);

        /**
         * @param encodeProgress 0 ~ 100
         */
        void onProgress(int encodeProgress);
    }

}
