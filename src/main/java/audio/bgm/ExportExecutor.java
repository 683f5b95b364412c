/*
 * Runs one export at a time. The start methods build a session stream and a producer over a
 * storyboard, set the producer's properties and start it. The engine then calls onSessionStatus,
 * which turns the ready, running and stopped states into callback events posted on the main
 * thread. The producer, the stream and any storyboard loaded by exportByPath stay in fields until
 * release or the next export tears them down. pause, resume, cancel and stop act on the live
 * producer and do nothing when there is none.
 */
package audio.bgm;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;

import app.editor.media.EngineManager;
import app.engine.StoragePaths;

import com.privatra.jallarix.common.MSize;

import jallarix.engine.QEngine;
import jallarix.engine.base.IQSessionStateListener;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QSessionState;
import jallarix.engine.base.QSessionStream;
import jallarix.engine.base.QSessionStreamOpenParam;
import jallarix.engine.base.QUtils;
import jallarix.engine.producer.QProducer;
import jallarix.engine.producer.QProducerProperty;
import jallarix.engine.storyboard.QStoryboard;

/**
 * Encodes a storyboard into an mp4 file with the engine's producer and reports the run to an
 * ExportEvents.Callback on the main thread. Start calls return 0 when the export started, else
 * the engine's error code (the callback then gets no events).
 */
public class ExportExecutor implements IQSessionStateListener {
    /**
     * Error code of a stopped session that onSessionStatus reports as onCancel rather than as
     * onError.
     */
    private static final int ERR_CANCELED = 9428996;

    private final EngineManager engine;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Volatile so that a callback set from another thread is seen by onSessionStatus. While it is
     * null, every status is ignored.
     */
    private volatile ExportEvents.Callback callback;
    private QProducer producer;
    private QSessionStream stream;
    /**
     * Storyboard that exportByPath created and this class owns, so release unInits it. Storyboards
     * passed in by callers are never kept or freed here.
     */
    private QStoryboard ownStoryboard;
    /**
     * Path of the file being written. It is captured when the session stops and handed to
     * onSuccess.
     */
    private String outputPath;
    /**
     * Last percent sent to onProgress, or -1 before the first report of a run.
     */
    private int lastPercent = -1;

    public ExportExecutor(EngineManager engine) {
        this.engine = engine;
    }

    public void setCallback(ExportEvents.Callback callback) {
        this.callback = callback;
    }

    /** Loads the project file projectPath and exports it as name into the export folder. */
    public int exportByPath(String projectPath, String name, ExportParams params) {
        // Frees the previous producer, stream and owned storyboard first, so the earlier loaded
        // project is not lost when ownStoryboard is replaced.
        release();
        QStoryboard storyboard = new QStoryboard();
        storyboard.init(engine.getEngine(), null);
        int ret = storyboard.loadProject(projectPath, null);
        if (ret != 0) {
            return ret;
        }
        // Kept only after a successful load, so that release frees it together with the export's
        // engine objects.
        ownStoryboard = storyboard;
        // The output name is the project file's base name plus a timestamp, e.g. /p/demo.prj
        // becomes demo_ followed by the current millis. outputSize is used as given.
        return exportStoryboardToPath(outputDir(params), baseName(name), storyboard, params.outputSize, params);
    }

    /** Exports the storyboard of the project projectPath into the export folder. */
    public int exportByStoryboard(String projectPath, QStoryboard storyboard, ExportParams params) {
        // Unlike exportByPath, this does not call release, so a storyboard owned from an earlier
        // exportByPath stays held until release or the next exportByPath.
        return exportStoryboardToPath(outputDir(params), baseName(projectPath), storyboard, params.outputSize, params);
    }

    /** Exports the storyboard at the given size to dir + name, adding ".mp4" to a name without one. */
    public synchronized int exportStoryboardToPath(String dir, String name, QStoryboard storyboard, MSize size, ExportParams params) {
        // Returns error 2 for a missing storyboard or a non-positive size, before anything is
        // freed or built.
        if (storyboard == null || size == null || size.width <= 0 || size.height <= 0) {
            return 2;
        }
        // Drops only the previous producer and stream. The owned storyboard must survive because
        // exportByPath passes it in as the one to export.
        releaseProducer();
        QEngine qEngine = engine.getEngine();
        // regionMatches compares the last four characters ignoring case, so "clip.MP4" stays as it
        // is and "clip" becomes "clip.mp4". A name shorter than four characters gives a negative
        // offset, which regionMatches treats as no match. dir must already end with a separator.
        outputPath = dir + name + (name.regionMatches(true, name.length() - 4, ".mp4", 0, 4) ? "" : ".mp4");
        // The result is ignored because mkdirs also returns false when the folder already exists.
        new File(dir).mkdirs();
        QSessionStreamOpenParam openParam = new QSessionStreamOpenParam();
        openParam.mDecoderUsageType = 4;
        // Frame and render target both take the output size.
        openParam.mFrameSize.mWidth = size.width;
        openParam.mFrameSize.mHeight = size.height;
        openParam.mRenderTargetSize.mWidth = size.width;
        openParam.mRenderTargetSize.mHeight = size.height;
        stream = new QSessionStream();
        int ret = stream.open(1, storyboard, openParam);
        // The stream is already in its field, so after a failed open the next releaseProducer
        // still closes it.
        if (ret != 0) {
            return ret;
        }
        producer = new QProducer();
        ret = producer.init(qEngine, this);
        // The same holds for a producer whose init failed: the next releaseProducer uninitialises
        // it.
        if (ret != 0) {
            return ret;
        }
        int fps = QUtils.calStoryboardFps(storyboard, 30);
        // A positive params.bitrate is used as is; otherwise the engine computes one from the fps
        // and the frame size.
        int bitrate = params.bitrate > 0 ? params.bitrate
                : QUtils.caculateVideoBitrate(qEngine, 4, fps, size.width, size.height, 2, 512, 3);
        // Without a trim range the whole storyboard is exported, from 0 to its duration.
        QRange range = params.trimRange != null
                ? new QRange(params.trimRange.getmPosition(), params.trimRange.getmTimeLength())
                : new QRange(0, storyboard.getDuration());
        // Read after mkdirs, because getUsableSpace returns 0 for a folder that does not exist.
        long space = new File(dir).getUsableSpace();
        // The frame rate is passed times 1000, so 30 fps gives 30000. Quality falls back to 40
        // when params.quality is not positive.
        QProducerProperty prop = new QProducerProperty(2, 4, 1, fps * 1000, bitrate, space, outputPath,
                512, range, 3, params.quality > 0 ? params.quality : 40, null);
        prop.maxExpFps = fps;
        // Each step runs only if the previous one returned 0, and the first error code is returned
        // to the caller.
        ret = producer.setProperty(24577, prop);
        if (ret == 0) {
            ret = producer.activeStream(stream);
        }
        if (ret == 0) {
            // Reset just before start so that the progress of an earlier run cannot suppress the
            // first report of this one.
            lastPercent = -1;
            ret = producer.start();
        }
        return ret;
    }

    /** Engine status: 1 ready, 2 running, 4 stopped (error code set on failure or cancel). */
    @Override
    public int onSessionStatus(QSessionState state) {
        // Read once so that a concurrent setCallback cannot change the callback between the null
        // check and the posts.
        final ExportEvents.Callback cb = callback;
        if (cb == null) {
            return 0;
        }
        // Clamped to at least 1 so that a zero duration cannot divide by zero below.
        final int duration = Math.max(1, state.getDuration());
        switch (state.getStatus()) {
            case 1:
                handler.post(cb::onStart);
                break;
            case 2:
                // Capped at 99 so that 100 is sent only together with onSuccess. For example, 4500
                // of 9000 gives 50.
                final int percent = Math.min(99, state.getCurrentTime() * 100 / duration);
                // Only a changed percent is posted, so repeated statuses with the same progress do
                // not flood the main thread.
                if (percent != lastPercent) {
                    lastPercent = percent;
                    handler.post(() -> cb.onProgress(percent));
                }
                break;
            case 4:
                final int error = state.getErrorCode();
                // Captured now because a new export may replace outputPath before the posted
                // runnable runs.
                final String path = outputPath;
                // A stop with the cancel code is reported as onCancel, any other non-zero code as
                // onError, and 0 as success.
                if (error == ERR_CANCELED) {
                    handler.post(cb::onCancel);
                } else if (error != 0) {
                    handler.post(() -> cb.onError(error, "export failed"));
                } else {
                    // Both calls are in one runnable, so the listener sees 100 and then the path
                    // with nothing in between.
                    handler.post(() -> {
                        cb.onProgress(100);
                        cb.onSuccess(path);
                    });
                }
                break;
            default:
                break;
        }
        return 0;
    }

    public void pause() {
        if (producer != null) {
            producer.pause();
        }
    }

    public void resume() {
        if (producer != null) {
            producer.resume();
        }
    }

    public void cancel() {
        if (producer != null) {
            producer.cancel();
        }
    }

    public void stop() {
        if (producer != null) {
            producer.stop();
        }
    }

    /** Frees the engine objects of a finished export. */
    public void finish() {
        release();
    }

    /**
     * Synchronized with exportStoryboardToPath so that a teardown and a new export cannot
     * interleave.
     */
    public synchronized void release() {
        releaseProducer();
        if (ownStoryboard != null) {
            ownStoryboard.unInit();
            ownStoryboard = null;
        }
    }

    private void releaseProducer() {
        if (producer != null) {
            // Detaches the stream before uninitialising the producer, and closes the stream only
            // after that.
            producer.deactiveStream();
            producer.unInit();
            producer = null;
        }
        if (stream != null) {
            stream.close();
            stream = null;
        }
    }

    private static String outputDir(ExportParams params) {
        // An empty destination falls back to the export folder. A separator is appended so a file
        // name can be concatenated, e.g. /sdcard/out becomes /sdcard/out/.
        String dir = TextUtils.isEmpty(params.destination) ? StoragePaths.getExportPath() : params.destination;
        return dir.endsWith(File.separator) ? dir : dir + File.separator;
    }

    private static String baseName(String path) {
        // Takes the last path segment and strips its final extension; a leading dot as in ".cfg"
        // keeps the whole name, since dot must be above 0. The underscore and current millis keep
        // repeated exports apart. A null or empty path gives video_ followed by the millis.
        String name = TextUtils.isEmpty(path) ? "video" : new File(path).getName();
        int dot = name.lastIndexOf('.');
        return (dot > 0 ? name.substring(0, dot) : name) + "_" + System.currentTimeMillis();
    }
}
