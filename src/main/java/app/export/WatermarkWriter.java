/*
 * Re-exports one video file by building a storyboard from it and exporting that into an output
 * directory. start creates a fresh ExportExecutor and calls tryExport, which validates the source
 * through the engine service, reads the clip's video size, fits it to the import format for mode 0
 * or the screen size, rebuilds the storyboard and starts the export. The shared exportCallback
 * relays events to WatermarkListener and, on success, finishes the executor and releases the
 * storyboard first. stop, pause, resume and release do nothing to an executor when none exists.
 */
package app.export;

import android.content.Context;
import android.text.TextUtils;

import app.asset.AppLog;
import app.editor.media.AppEnvironment;
import app.editor.media.EngineManager;
import app.log.Logger;
import app.utils.AspectRatioUtils;

import audio.bgm.ExportEvents;
import audio.bgm.ExportExecutor;
import audio.bgm.ExportParams;
import audio.bgm.StoryboardUtils;

import com.privatra.jallarix.common.MSize;
import com.dordeno.dorritro.router.ModuleServiceMgr;
import com.selterel.mobile.engineapi.api.IEngineService;

import java.io.File;

import jallarix.engine.base.QUtils;
import jallarix.engine.base.QVideoInfo;
import jallarix.engine.clip.QClip;
import jallarix.engine.storyboard.QStoryboard;

/**
 * Exports a video file again through a storyboard built from it
 */
public class WatermarkWriter {
    private static final String TAG = "WatermarkWriter";

    private WatermarkListener listener;
    private Context context;
    private QStoryboard storyboard;
    private final EngineManager engine;
    /**
     * Replaced by each start and nulled by release, which is why every use outside tryExport
     * checks for null first.
     */
    private volatile ExportExecutor exporter;
    private String projectPath;
    private String sourcePath;

    private ExportEvents.Callback exportCallback = new ExportEvents.Callback() {
        @Override
        public void onStart() {
            if (listener != null) {
                listener.onStart();
            }
        }

        @Override
        public void onCancel() {
            if (listener != null) {
                listener.onCancel();
            }
        }

        @Override
        public void onSuccess(String exportPath) {
            // finish and releaseStoryboard run before the listener is told; error and cancel leave
            // the storyboard alive until release or the next tryExport.
            if (exporter != null) {
                exporter.finish();
            }

            releaseStoryboard();
            if (listener != null) {
                listener.onSuccess(exportPath);
            }
        }

        @Override
        public void onError(int nErrCode, String errMsg) {
            if (listener != null) {
                // Code and message become one string: code 5 with message "io" yields
                // "nErrCode:5;errMsgio".
                listener.onError("nErrCode:" + nErrCode + ";errMsg" + errMsg);
            }
        }

        @Override
        public void onProgress(int nPercent) {
            Logger.debug(TAG, "=== onExportProgress:" + nPercent);
            if (listener != null) {
                listener.onProgress(nPercent);
            }
        }
    };

    public WatermarkWriter(Context context, String outputDir, String path) {
        this.context = context;
        engine = AppEnvironment.getInstance().getSettings();
        projectPath = outputDir;
        sourcePath = path;
    }

    /**
     * fit the video size into the HD output size, or into the screen size without one
     *
     * @param imageW video width
     * @param imageH video height
     * @param hdFormat HDmode output size
     * @return fitted output size
     */
    private MSize computeSize(int imageW, int imageH, QUtils.QVideoImportFormat hdFormat) {
        // The box passed to getAspectFitSize is the format's mWidth by mHeight when a format
        // exists, otherwise the screen size; the video size is the second argument.
        MSize exportSize = new MSize(imageW, imageH);
        MSize screenSize = AspectRatioUtils.getScreenSize();
        if (hdFormat != null) {
            screenSize = new MSize(hdFormat.mWidth, hdFormat.mHeight);
        }
        return AspectRatioUtils.getAspectFitSize(screenSize, exportSize, false);
    }

    /**
     * release storyboard
     */
    private void releaseStoryboard() {
        if (null != storyboard) {
            storyboard.unInit();
            storyboard = null;
        }
    }

    /**
     * A nonzero checkMedia, a null clip, a null or non-positive fitted size, a null or empty
     * storyboard, or a null first clip each return false before any export is started.
     */
    private boolean tryExport() {
        if (TextUtils.isEmpty(sourcePath)) {
            return false;
        }

        IEngineService engineService = ModuleServiceMgr.getService(IEngineService.class);

        int ret = engineService.getCommonEngineService().checkMedia(sourcePath, engine.getEngine());
        if (ret != 0) {
            return false;
        }

        QClip videoClip = engineService.getCommonEngineService().createClip(sourcePath, engine.getEngine());
        if (null == videoClip) {
            return false;
        }

        QVideoInfo videoInfo = (QVideoInfo) videoClip.getProperty(12291);

        // The size stays 0 by 0 when the video info is null; the later check returns false if the
        // fitted width or height is not positive.
        int imageW = 0;
        int imageH = 0;
        if (null != videoInfo) {
            imageW = videoInfo.get(3);
            imageH = videoInfo.get(4);
        }

        // nMode is never filled, so the format for mode 0 is used
        int[] nMode = new int[1];

        QUtils.QVideoImportFormat videoForamt = QUtils.TransformVImportFormat(nMode[0]);

        MSize output = computeSize(imageW, imageH, videoForamt);

        if (null == output || output.width <= 0 || output.height <= 0) {
            return false;
        }

        // A storyboard left from an earlier attempt is uninitialised before being replaced.
        releaseStoryboard();
        storyboard = StoryboardUtils.createStoryboard(engine.getEngine(), sourcePath, false, false);
        if (null == storyboard) {
            return false;
        }

        if (storyboard.getClipCount() == 0) {
            return false;
        }

        if (null == storyboard.getClip(0)) {
            return false;
        }
        // The fitted size is both set as the storyboard resolution and passed to
        // exportStoryboardToPath as the output size.
        ModuleServiceMgr.getService(IEngineService.class).getCommonEngineService().setResolution(storyboard, new MSize(output.width, output.height));

        exporter.setCallback(exportCallback);
        ExportParams params = new ExportParams();
        params.fileName = sourcePath;
        // The output goes to projectPath plus a separator under video_ and the current millisecond
        // time, while params.fileName holds the source path.
        String name = "video_" + System.currentTimeMillis();
        params.durationMs = 337857932983009281L;
        int result = exporter.exportStoryboardToPath(projectPath + File.separator, name, storyboard, output, params);
        // Only 0 counts as started; completion arrives later through exportCallback.
        if (result != 0) {
            return false;
        }
        return true;
    }

    /**
     * stop export.
     */
    public void stop() {
        if (exporter != null) {
            exporter.stop();
        }
    }

    public void pause() {
        AppLog.info(TAG, "onPause in");

        if (exporter != null) {
            exporter.pause();
        }
    }

    public void resume() {
        AppLog.info(TAG, "onResume in");

        if (exporter != null) {
            exporter.resume();
        }
    }

    /**
     * release resources held by exporter
     */
    public void release() {
        // The executor is cancelled before being dropped, and the storyboard is released even when
        // no executor exists.
        if (exporter != null) {
            exporter.cancel();
            exporter = null;
        }
        releaseStoryboard();
    }

    public void setListener(WatermarkListener listener) {
        this.listener = listener;
    }

    /**
     * run export
     * @return true if the export was started
     */
    public boolean start() {
        if (context == null) {
            return false;
        }
        exporter = new ExportExecutor(engine);
        return tryExport();
    }

    public interface WatermarkListener {
        void onStart();

        void onCancel();

        void onProgress(int percent);

        void onSuccess(String path);

        void onError(String error_msg);
    }
}
